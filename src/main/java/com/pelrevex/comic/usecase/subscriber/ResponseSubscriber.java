/*
 * Unwraps each IndexedValue from the stream and passes its value and index to onData. A null
 * wrapper or null value is dropped without calling onData.
 */
package com.pelrevex.comic.usecase.subscriber;

import com.pelrevex.comic.usecase.base.model.IndexedValue;
import com.pelrevex.comic.usecase.base.model.JsonModel;

/**
 * 处理返回bean的基类
 */

public abstract class ResponseSubscriber<T extends JsonModel> extends BaseSubscriber<IndexedValue<T>> {

    @Override public void onNext(IndexedValue<T> indexedValue) {
        handleResponse(indexedValue);
    }

    protected abstract void onData(T data, int index);

    /**
     * Final so subclasses cannot bypass the null checks before onData.
     */
    public final void handleResponse(IndexedValue<T> indexedValue) {
        if (indexedValue == null || indexedValue.value == null) {
            return;
        }
        onData(indexedValue.value, indexedValue.index);
    }
}
