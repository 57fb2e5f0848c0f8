/*
 * Builds Retrofit instances that all share one configured OkHttpClient.Builder. The constructor
 * sets 30-second connect, write and read timeouts, turns on redirect following and adds the
 * logging and redirect interceptors. createRetrofit turns that builder into a client and joins it
 * with a base URL, an RxJava call adapter and the given converter factory.
 * createRetrofitWithDefaults passes the factory from TextConverterFactory.createDefault.
 */
package com.pelrevex.comic.network;

import okhttp3.OkHttpClient;

import com.pelrevex.comic.network.converter.TextConverterFactory;
import com.pelrevex.comic.network2.LoggingInterceptor;
import com.pelrevex.comic.network2.RedirectInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Api客户端基类
 */
public class ApiClient {

    /**
     * Kept as a builder; createRetrofit calls httpClient.build() on every call.
     */
    protected OkHttpClient.Builder httpClient;

    public ApiClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new RedirectInterceptor())
        ;
    }

    /**
     * A subclass that changes httpClient after construction affects only Retrofit instances
     * created after the change.
     */
    public Retrofit createRetrofit(String url, Converter.Factory converterFactory) {

        // Retrofit rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .client(httpClient.build())
                .build();
    }

    public Retrofit createRetrofitWithDefaults(String url) {
        return createRetrofit(url, TextConverterFactory.createDefault());
    }
}
