package com.pelrevex.comic.network;

import b.v;

import com.pelrevex.comic.network.converter.TextConverterFactory;
import com.pelrevex.comic.network2.LoggingInterceptor;
import com.pelrevex.comic.network2.RedirectInterceptor;

import d.a.a.e;
import d.d_2;
import d.l;

import java.util.concurrent.TimeUnit;

/**
 * Api客户端基类
 */
public class ApiClient {

    /**
     * Kept as a builder; createRetrofit calls httpClient.a() on every call.
     */
    protected v.a_2 httpClient;

    public ApiClient() {
        // All three settings use TimeUnit.MILLISECONDS, so each 30000 is 30 seconds.
        httpClient = new v.a_2()
                .a(30000, TimeUnit.MILLISECONDS)
                .c(30000, TimeUnit.MILLISECONDS)
                .b(30000, TimeUnit.MILLISECONDS)
                .a(true)
                .a(new LoggingInterceptor())
                .a(new RedirectInterceptor())
        ;
    }

    public l createRetrofit(String url, d_2.a_2 converterFactory) {

        return new l.a_2()
                .a(url)
                .a(e.a())
                .a(converterFactory)
                .a(httpClient.a())
                .a();
    }

    public l createRetrofitWithDefaults(String url) {
        // createDefault selects charset detection for every response.
        return createRetrofit(url, TextConverterFactory.createDefault());
    }
}
