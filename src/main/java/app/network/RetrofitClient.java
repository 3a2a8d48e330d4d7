package app.network;

import android.text.TextUtils;

import app.util.Logger;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import g.MediaType;
import g.OkHttpClient;
import g.h0.HttpLoggingInterceptor;

import j.Retrofit;
import j.x.a.h_2;
import j.y.a.a_2;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    public String baseUrl;

    public static RetrofitClient instance;
    public static final String TAG = "c";

    static {
        MediaType.d("application/json");
    }

    public Retrofit retrofit;
    public OkHttpClient okHttpClient;

    /**
     * The client is built only on the first call. Later calls can only switch the base URL, and a
     * null or empty url keeps the current one.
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

    /**
     * Needs an earlier init with a non-empty url; until then retrofit is null.
     */
    public static <T> T create(final Class<T> service) {
        return instance.retrofit.create(service);
    }

    public final void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // timing settings, in seconds
        builder.j(15, TimeUnit.SECONDS);
        builder.e(30, TimeUnit.SECONDS);
        builder.l(30, TimeUnit.SECONDS);
        builder.n(30, TimeUnit.SECONDS);


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.d(HttpLoggingInterceptor.Level.BODY);
        builder.a(logging);
        builder.a(new HeaderInterceptor());
        builder.b(new StethoInterceptor());
        okHttpClient = builder.build();
    }

    public final void setBaseUrl(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // Rebuilds only when the URL changes. Services created earlier stay bound to the old
        // Retrofit instance.
        if (!baseUrl.equals(this.baseUrl)) {
            this.baseUrl = baseUrl;
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.h(okHttpClient);
            builder.b(a_2.f());
            builder.a(h_2.d());
            retrofit = builder.build();
        }
    }
}
