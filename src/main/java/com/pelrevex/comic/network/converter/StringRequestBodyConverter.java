/*
 * Turns a String request argument into a request body holding its UTF-8 bytes, labelled
 * application/json. The text is sent exactly as given, with no serialisation.
 */
package com.pelrevex.comic.network.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public class StringRequestBodyConverter implements retrofit2.Converter<String, RequestBody> {
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Package-private, so only classes in this package, such as TextConverterFactory, create it.
     */
    StringRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(String value) throws IOException {

        okio.Buffer buffer = new okio.Buffer();
        // OutputStreamWriter buffers the text. close flushes it, so the body is complete before
        // buffer.readByteString() reads it.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
        writer.write(value);
        writer.close();

        // readByteString moves the written bytes out of the buffer into the body.
        return RequestBody.create(jsonMediaType, buffer.readByteString());
    }
}
