/*
 * Checks how BaseSubscriber.onError maps each kind of error to a type and message passed to
 * showError, and that it then calls onCompleted. errorOf records both calls in order, so each
 * expected list is the shown error followed by done.
 */
package com.pelrevex.comic.usecase.subscriber;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParseException;
import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.error.ApiException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.junit.Test;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseSubscriberTest extends AppTestCase {

    private static List<String> errorOf(Throwable e) {
        final List<String> seen = new ArrayList<>();
        // Only showError and onCompleted record anything; onNext is never reached, since onError
        // is the only call made.
        new BaseSubscriber<String>() {
            @Override
            public void showError(int type, String msg) {
                seen.add(type + " " + msg);
            }

            @Override
            public void onCompleted() {
                seen.add("done");
            }

            @Override
            public void onNext(String s) {
            }
        }.onError(e);
        return seen;
    }

    private static HttpException http(int code) {
        // Builds a Retrofit error response with the given status code and an empty body.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void eachErrorShowsItsTypeAndMessageThenCompletes() {
        // 401 and 403 give the permission message, while 404 and 500 give the general network
        // message, all with type -5.
        assertEquals(Arrays.asList("-5 权限被拒绝了", "done"), errorOf(http(401)));
        assertEquals(Arrays.asList("-5 权限被拒绝了", "done"), errorOf(http(403)));
        assertEquals(Arrays.asList("-5 网络出错了", "done"), errorOf(http(404)));
        assertEquals(Arrays.asList("-5 网络出错了", "done"), errorOf(http(500)));
        // An ApiException passes its own code and message through, here 7.
        assertEquals(Arrays.asList("7 没有了", "done"), errorOf(new ApiException(7, "没有了")));
        // Parse errors from Gson, org.json and java.text all map to type -4.
        assertEquals(Arrays.asList("-4 数据解析出错了", "done"), errorOf(new JsonParseException("x")));
        assertEquals(Arrays.asList("-4 数据解析出错了", "done"), errorOf(new JSONException("x")));
        assertEquals(Arrays.asList("-4 数据解析出错了", "done"), errorOf(new ParseException("x", 0)));
        // A null error and any other exception, such as an IOException, fall back to type -1.
        assertEquals(Arrays.asList("-1 服务器开小差了，请重试", "done"), errorOf(null));
        assertEquals(Arrays.asList("-1 服务器开小差了，请重试", "done"), errorOf(new IOException("x")));
    }
}
