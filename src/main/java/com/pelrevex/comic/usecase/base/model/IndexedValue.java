/*
 * Pairs a JsonModel value with an int position; of() builds one by setting both public fields.
 */
package com.pelrevex.comic.usecase.base.model;

public class IndexedValue<T extends JsonModel> extends JsonModel {
    public int index;
    public T value;

    public static <T extends JsonModel> IndexedValue<T> of(int index, T value) {
        IndexedValue<T> indexedValue = new IndexedValue<T>();
        indexedValue.index = index;
        indexedValue.value = value;
        return indexedValue;
    }
}
