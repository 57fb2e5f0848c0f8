package com.pelrevex.comic.network.converter;

import b.t;
import b.z;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public class StringRequestBodyConverter implements d.d_2<String, z> {
    private static final t jsonMediaType = t.a("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    StringRequestBodyConverter() {
    }

    @Override
    public z a(String value) throws IOException {

        c.c_2 buffer = new c.c_2();
        // OutputStreamWriter buffers the text. close flushes it, so the body is complete before
        // buffer.p() reads it.
        Writer writer = new OutputStreamWriter(buffer.d(), utf8Charset);
        writer.write(value);
        writer.close();

        return z.a(jsonMediaType, buffer.p());
    }
}
