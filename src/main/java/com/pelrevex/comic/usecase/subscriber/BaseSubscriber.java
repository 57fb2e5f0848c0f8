/*
 * Base for stream subscribers; subclasses implement showError and onNext. onError logs the
 * throwable and maps it to a type and a message. HTTP and parse errors are also sent to
 * CrashReport.
 */
package com.pelrevex.comic.usecase.subscriber;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelrevex.comic.usecase.error.ApiException;

import retrofit2.adapter.rxjava.HttpException;

import java.text.ParseException;

import org.json.JSONException;

import rx.Subscriber;

/**
 * Turns stream errors into showError(type, msg). Types: -5 for HttpException, the exception's own
 * code for ApiException, -4 for parse errors, -1 for null and any other error.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public abstract void showError(int type, String msg);

    @Override
    public void onError(Throwable e) {
        logError(e);
        if (null != e) {
            if (e instanceof HttpException) {
                // Only HTTP and parse errors are reported here; ApiException and unclassified
                // errors are only shown.
                CrashReport.postCatchedException(e);
                HttpException error = (HttpException) e;
                int httpStatus = error.code();
                // 401 and 403 share a permission message; every other status gets a generic
                // network message, all with type -5.
                switch (httpStatus) {
                    case 401:
                    case 403:
                        showError(-5, "权限被拒绝了");
                        break;
                    default:
                        showError(-5, "网络出错了");
                        break;
                }
            } else if (e instanceof ApiException) {
                ApiException exception = (ApiException) e;
                // Code and message pass through unchanged: ApiException(1001, "x") gives
                // showError(1001, "x").
                showError(exception.getCode(), exception.getMessage());
            } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                CrashReport.postCatchedException(e);
                showError(-4, "数据解析出错了");
            } else {
                showError(-1, "服务器开小差了，请重试");
            }
        } else {
            CrashReport.postCatchedException(e);
            showError(-1, "服务器开小差了，请重试");
        }
        // Runs after every error.
        onCompleted();
    }


    /**
     * Builds a single log string: ApiException logs only its message, other errors add one stack
     * frame per line.
     */
    private void logError(Throwable e) {
        if (null == e) {
            return;
        }
        String msg = e.getMessage();

        if (!(e instanceof ApiException)) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                // When the message is null, string concatenation starts the log with "null".
                msg = msg + "\n" + element;
            }
        }

        // An ApiException with an empty message logs nothing.
        if (!TextUtils.isEmpty(msg)) {
            Log.e("BaseSubscriber", msg);
        }
    }
}
