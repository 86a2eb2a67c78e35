/*
 * Builds Retrofit clients for two base URLs, each passed through AppUtils.serverUrl so that a
 * server.url system property can redirect it. getRetrofit creates one instance with a lenient Gson
 * converter on first use and returns that instance afterwards. buildStatusRetrofit makes a new
 * instance on every call, with the default Gson and an OkHttp client that logs full request and
 * response bodies.
 */
package com.video.status.latest.music.CommanClass;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    /**
     * Lenient parsing accepts loosely formed JSON; only getRetrofit uses this instance.
     */
    static Gson gson = new GsonBuilder().setLenient().create();

    public static Retrofit buildStatusRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addInterceptor(interceptor);
        return new Retrofit.Builder()
                .baseUrl(AppUtils.serverUrl("http://media-host.example/app/Video%20Category/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.build())
                .build();
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppUtils.serverUrl("http://api-host.example/videoapp/index.php/Videoappl/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
