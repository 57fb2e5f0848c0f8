// Stand-in for the Bugly SDK (com.tencent.bugly), which no registry serves and whose crash
// server can't be had: caught exceptions are written to the log instead of being uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static boolean developmentDevice;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception" + (developmentDevice ? " (development device)" : ""), throwable);
    }
}
