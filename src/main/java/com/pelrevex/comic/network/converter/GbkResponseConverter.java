/*
 * Turns a Retrofit response body into a String by decoding its bytes as GBK, ignoring any charset
 * the response declares.
 */
package com.pelrevex.comic.network.converter;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *
 * GBK 字符编码转化器
 *
 */
public class GbkResponseConverter implements retrofit2.Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return readStream(value.byteStream());
        } finally {
            value.close();
        }

    }

    private String readStream(InputStream is) throws IOException {

        BufferedReader in = new BufferedReader(
                new InputStreamReader(is, "GBK"));
        String line = null;
        StringBuilder builder = new StringBuilder();
        // readLine strips each line ending, including \r\n, and a \n is added in its place. An
        // empty body therefore gives "".
        while ((line = in.readLine()) != null) {
            builder.append(line).append("\n");
        }

        return builder.toString();
    }
}
