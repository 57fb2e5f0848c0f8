/*
 * Logs each HTTP call around chain.proceed: first the request line and its headers, then the
 * status, final URL and elapsed milliseconds with the response headers. The interceptor keeps no
 * state, so one instance can serve every call at once.
 */
package com.pelrevex.comic.network2;

import com.pelrevex.comic.util.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Logs each request and its response through LogUtils. Bodies are not read, so the response
 * passes on unchanged.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.logInfo(TAG, "--> " + request.method() + " " + request.url());
        LogUtils.logDebug(TAG, request.headers().toString());

        // nanoTime is used rather than wall-clock time, so a clock change during the call can't
        // give a negative duration.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // response.request() is the request that finally produced the response, so after a
        // redirect this URL can differ from the one logged before the call.
        LogUtils.logInfo(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        LogUtils.logDebug(TAG, response.headers().toString());
        return response;
    }
}
