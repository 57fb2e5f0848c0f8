/*
 * Null-tolerant collection helpers that treat a null collection like an empty one.
 */
package com.pelrevex.comic.util;

import android.support.annotation.Nullable;

import java.util.Collection;

public class CollectionUtils {

    /**
     * 集合是否为空
     * @param collection
     * @return
     */
    public static boolean isEmpty(@Nullable Collection<?> collection) {
        // True for null or for zero elements.
        return collection == null || collection.isEmpty();
    }

    /**
     * 获取集合大小
     * @param collection
     * @return
     */
    public static int size(@Nullable Collection<?> collection) {
        // A null collection counts as size 0 instead of throwing.
        return collection == null ? 0 : collection.size();
    }
}
