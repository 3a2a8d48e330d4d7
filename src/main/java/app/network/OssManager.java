/*
 * Holds the process-wide Alibaba Cloud OSS client and the last STS credentials in static fields.
 * init must run before getOss returns a client. It builds the client with a federation provider
 * that, when the SDK asks, fetches credentials synchronously from the backend's stsToken endpoint
 * using the user's token, caches them in stsToken, and hands them to the SDK. refreshCredentials
 * instead installs fixed credentials from an STSToken the caller already holds.
 */
package app.network;

import android.content.Context;

import app.api.UserRepository;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.fentatec.ekg.data.model.STSToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OssManager {

    public static OSS oss;
    public static STSToken stsToken;

    public static STSToken getStsToken() {
        return stsToken;
    }

    public static STSToken setStsToken(STSToken stsToken) {
        OssManager.stsToken = stsToken;
        return stsToken;
    }

    /**
     * For example, ("ecg", "u1", "a.dat") gives "ecg/u1/a.dat"; separators are not normalized, so
     * a part ending in "/" produces "//".
     */
    public static String buildObjectKey(String parent, String sub, String fileName) {
        return parent + "/" + sub + "/" + fileName;
    }

    public static OSS getOss() {
        return oss;
    }

    public static void init(Context context) {

        // fetches temporary STS credentials from the backend
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                URL stsUrl = null;
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    // The base URL comes from the system property ekg.api.url, independent of
                    // RetrofitClient's base URL, so the two must point at the same server.
                    stsUrl = new URL(System.getProperty("ekg.api.url", "https://api.cloud.example:10000") + "/" + "v1/stsToken");
                    connection = (HttpURLConnection) stsUrl.openConnection();
                    // This plain connection bypasses OkHttp and HeaderInterceptor, so the token
                    // header is set by hand.
                    connection.setRequestProperty("token", UserRepository.getToken());

                    // An HTTP error status makes getInputStream throw, which lands in the catch
                    // and ends in a null return.
                    input = connection.getInputStream();
                    JSONObject json = new JSONObject(IOUtils.readStreamAsString(input, "utf-8"));

                    int code = json.getInt("code");
                    // Only envelope codes 200 and 201 count as success; any other code falls
                    // through to the null return.
                    if (code == 200 || code == 201) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        // The token is cached in the static field first and then copied into the
                        // SDK's token type, so getStsToken reflects the latest successful fetch.
                        OssManager.setStsToken(new STSToken(jsonObject.getString("accessKeyId"), jsonObject.getString("accessKeySecret"), jsonObject.getString("securityToken"), jsonObject.getString("expiration")));
                        OSSFederationToken ossFederationToken = new OSSFederationToken(OssManager.getStsToken().getAccessKeyId(), OssManager.getStsToken().getAccessKeySecret(), OssManager.getStsToken().getSecurityToken(), OssManager.getStsToken().getExpiration());
                        return ossFederationToken;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds, matching the OkHttp connect
        // timeout in RetrofitClient.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // The endpoint comes from the system property ekg.oss.url, falling back to the default
        // region endpoint.
        String endpoint = System.getProperty("ekg.oss.url", "https://oss-cn-shenzhen.aliyuncs.com");

        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * This must follow init, since it dereferences oss. It replaces the fetching provider with one
     * holding these fixed keys, so later renewals depend on calling this again.
     */
    public static void refreshCredentials(STSToken stsToken) {
        OssManager.stsToken = stsToken;
        oss.updateCredentialProvider(new OSSStsTokenCredentialProvider(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(), stsToken.getSecurityToken()));
    }
}
