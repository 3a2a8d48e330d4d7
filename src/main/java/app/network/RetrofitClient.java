/*
 * Keeps one shared OkHttp client and a Retrofit instance built on it for the current base URL.
 * init creates the singleton on first use and can switch the base URL, and create builds service
 * proxies from the current Retrofit. Proxies created before a URL change keep the old URL, so
 * services must be created again after init with a new URL.
 */
package app.network;

import android.text.TextUtils;

import app.util.Logger;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    public String baseUrl;

    public static RetrofitClient instance;
    public static final String TAG = "c";

    static {
        MediaType.parse("application/json");
    }

    public Retrofit retrofit;
    public OkHttpClient okHttpClient;

    /**
     * Calling init with null or an empty URL only ensures the client exists; calling create before
     * any non-empty URL is set finds retrofit null and throws NullPointerException.
     */
    public static void init(String url) {
        Logger.log(TAG, "url:"+ url);
        if (null == instance) {
            instance = new RetrofitClient();
            instance.initOkHttp();
        }

        if (null != url && !TextUtils.isEmpty(url)) {
            instance.setBaseUrl(url);
        }

    }

    public static <T> T create(final Class<T> service) {
        return instance.retrofit.create(service);
    }

    public final void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // timing settings, in seconds
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.callTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);


        // Logs the headers and full bodies of every call.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        // Application interceptors run in the order they are added, so logging sees each request
        // before HeaderInterceptor adds its headers, while Stetho, as a network interceptor, sees
        // the final headers.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addNetworkInterceptor(new StethoInterceptor());
        okHttpClient = builder.build();
    }

    public final void setBaseUrl(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // Repeating init with the same URL skips the rebuild and keeps the existing Retrofit
        // instance.
        if (!baseUrl.equals(this.baseUrl)) {
            this.baseUrl = baseUrl;
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(okHttpClient);
            // Posting to a main-looper Handler delivers every Call callback on the UI thread.
            builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = builder.build();
        }
    }
}
