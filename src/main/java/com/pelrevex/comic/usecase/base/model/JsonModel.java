/*
 * Serializable base model: toString returns its JSON form through JsonUtils, and createObject
 * rebuilds any generic type from JSON using the TypeToken's full Type.
 */
package com.pelrevex.comic.usecase.base.model;

import com.google.gson.reflect.TypeToken;
import com.pelrevex.comic.util.JsonUtils;

import java.io.Serializable;

public class JsonModel implements Serializable {
    @Override
    public String toString() {
        return toGson();
    }

    public String toGson() {
        return JsonUtils.toJson(this);
    }

    public static <T> T createObject(String json, TypeToken<T> type) {
        return JsonUtils.fromJson(json, type.getType());
    }
}
