/*
 * Converts objects to and from JSON with one shared Gson instance.
 */
package com.pelrevex.comic.util;

import android.text.TextUtils;

import java.lang.reflect.Type;

public class JsonUtils {

    public static com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * 实体类转json
     * @param src
     * @param <T>
     * @return
     */
    public static final <T> String toJson(T src) {
        String json = null;
        // A null source gives a null result rather than the text null.
        if (src == null) {
        } else {
            json = gson.toJson(src);
        }
        return json;
    }

    /**
     * json转实体：包括泛型实体
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static final <T> T fromJson(String json, Type type) {
        T t = null;
        // Returns null for empty input, a null type, or any string of two characters or fewer,
        // such as {} or [].
        if (!TextUtils.isEmpty(json) && type != null && json.length() > 2) {
            try {
                // Parse errors are printed and swallowed, so a caller sees null in that case too.
                t = gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }
}
