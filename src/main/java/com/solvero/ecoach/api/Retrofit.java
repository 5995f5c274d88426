/*
 * Hands out one shared ApiService and rebuilds it whenever BASE_URL differs from the address saved
 * in serviceUrl at the last build. Each request made through it passes an OkHttp interceptor that
 * reads the clock, MyApplication.coach and the device fields at send time. A login or profile
 * change therefore applies from the next request without a rebuild.
 */
package com.solvero.ecoach.api;

import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.util.Base64Util;
import com.solvero.ecoach.util.Util;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.GsonConverterFactory;

/**
 * Builds the ApiService used by every screen. Callbacks arrive on the main thread (Retrofit's
 * Android platform posts them to the main looper).
 */
public class Retrofit {

    // 接口地址，以 "/" 结尾；测试和启动命令会改它
    public static String BASE_URL = "http://127.0.0.1:8080/xc/";

    /**
     * Null until the first call; afterwards replaced only when the base URL changes.
     */
    private static ApiService apiService;
    // apiService 所用的地址，BASE_URL 改了就重建
    private static String serviceUrl;

    /**
     * synchronized keeps apiService and serviceUrl in step when several threads ask at once.
     */
    public static synchronized ApiService getApiService() {
        // BASE_URL is read on each call, so assigning it a new address makes the next call build a
        // fresh client; the equals call needs BASE_URL to be non-null.
        if (apiService == null || !BASE_URL.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient();
            client.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Same headers as PersonFragment's upload client; no coach before login.
                    String time_stamp = "" + System.currentTimeMillis() / 1000;
                    // The time stamp is whole seconds, e.g. 5999 ms gives "5"; the token is the
                    // MD5 of the Base64 of that text, so it changes once a second and goes out
                    // alongside the timestamp header.
                    String token = Util.md5(Base64Util.encode(time_stamp.getBytes()));
                    String authxcid = MyApplication.coach == null ? "" : orEmpty(MyApplication.coach.getAuthxcid());
                    Request request = chain.request().newBuilder()
                            .header("token", token)
                            .header("timestamp", time_stamp)
                            .header("authxcid", authxcid)
                            .header("platform", "android")
                            .header("version", orEmpty(MyApplication.VERSION_NAME))
                            .header("appsource", "1")
                            .header("market", MyApplication.MARKET)
                            .header("sysversion", MyApplication.SYSVERSION)
                            .header("model", MyApplication.MODEL)
                            .header("screen", MyApplication.SCREEN)
                            .build();
                    return chain.proceed(request);
                }
            });
            // GsonConverterFactory maps JSON keys onto model fields by name, which is why the
            // model classes use names such as card_num.
            apiService = new retrofit.Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Saved only after the build succeeds, so a failure leaves the old address in place
            // and the next call tries again.
            serviceUrl = BASE_URL;
        }
        return apiService;
    }

    // okhttp refuses a null header value
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
