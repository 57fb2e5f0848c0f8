/*
 * Supplies Retrofit with String converters. Every response body goes to one of three decoders,
 * chosen by two flags. Every request body goes to StringRequestBodyConverter, whatever its
 * declared type. The constructor is private, so createDefault, which turns on charset detection,
 * is the only way to get an instance.
 */
package com.pelrevex.comic.network.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class TextConverterFactory extends Converter.Factory {

    private boolean useGbkConverter = false;

    private boolean useCharsetConverter = false;

    private TextConverterFactory(boolean useGbkConverter, boolean useCharsetConverter) {
        this.useGbkConverter = useGbkConverter;
        this.useCharsetConverter = useCharsetConverter;
    }

    public static TextConverterFactory createDefault() {
        return new TextConverterFactory(false, true);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Charset detection takes priority over GBK when both flags are set. With createDefault's
        // flags, CharsetDetectingConverter is always chosen.
        if (useCharsetConverter)
            return new CharsetDetectingConverter();
        else if (useGbkConverter)
            return new GbkResponseConverter();
        else
            return new StringResponseConverter();

    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new StringRequestBodyConverter();
    }
}
