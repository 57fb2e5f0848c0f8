/*
 * Holds a process-wide Context. init stores the context and getContext returns it, so getContext
 * returns null until init has run.
 */
package com.pelrevex.comic.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    private static Context appContext;
    private static Thread initThread;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context;
        // Remembers which thread performed initialization.
        initThread = Thread.currentThread();
    }

    public static Context getContext() {
        return appContext;
    }

}
