/*
 * Turns a response body into a String with OkHttp's own decoding, closing the body even if reading
 * fails.
 */
package com.pelrevex.comic.network.converter;

import okhttp3.ResponseBody;

import java.io.IOException;

public class StringResponseConverter implements retrofit2.Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return value.string();
        } finally {
            value.close();
        }
    }
}
