/*
 * Logging entry points that accept a tag and a message and discard both.
 */
package com.pelrevex.comic.util;

public class LogUtils {

    // No-op.
    public static void logInfo(String TAG, String msg) {
    }

    // No-op.
    public static void logDebug(String TAG, String msg) {
    }

}
