package com.pelrevex.comic.network2;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl originalUrl = request.url();
        Response response = chain.proceed(request);
        HttpUrl redirectUrl = response.request().url();
        // Passes the response through when both URLs are equal, or when their schemes match and
        // the method is GET.
        if (originalUrl.equals(redirectUrl) || (originalUrl.scheme().equals(redirectUrl.scheme()) && request.method().equals("GET"))) {
            return response;
        }
        // resend the request to the url the response finally came from, releasing the first answer
        response.close();
        return chain.proceed(request.newBuilder().url(response.request().url()).build());
    }

}
