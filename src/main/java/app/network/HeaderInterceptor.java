/*
 * Adds three headers to every request on the shared OkHttp client before it goes on: a JSON
 * content type, the locale as language_country, and the stored login token.
 */
package app.network;

import app.api.UserRepository;
import app.util.LocaleUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("Content-Type", "application/json;charset=utf-8");
        // For example, a Chinese mainland locale gives "zh_CN", and a locale with no country gives
        // "zh_".
        builder.header("Accept-Language", LocaleUtils.getCurrentLocale().getLanguage()
                + "_" + LocaleUtils.getCurrentLocale().getCountry());
        // OkHttp rejects a null header value, so getToken must return a non-null string here.
        builder.header("token", UserRepository.getToken());
        return chain.proceed(builder.build());
    }
}
