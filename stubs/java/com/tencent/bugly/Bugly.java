// Stand-in for the Bugly SDK (com.tencent.bugly), which no registry serves and whose crash and
// upgrade server can't be had: init only keeps the application context for the other stand-ins.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /** The application context given to init, null before it. */
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        // appId and isDebug go unused here, unlike in Bugly.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
