/*
 * Shows short toasts from any thread.
 */
package com.pelrevex.comic.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelrevex.comic.MyApp;

public class ToastUtils {

    /**
     * Uses the application context, so the toast does not depend on a particular activity.
     */
    public static void showToast(final String msg) {
        showToastSafely(MyApp.getAppContext(), msg);
    }

    private static void showToastSafely(final Context context, final String msg) {
        // A null context or an empty message shows nothing.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Toasts are shown directly on the main thread; from other threads they are posted to a
        // main-looper Handler and appear later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
