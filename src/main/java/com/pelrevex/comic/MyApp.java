/*
 * Prepares the app process at startup: onCreate keeps the instance and the application context in
 * static fields, initialises AppContext with this instance, then starts Bugly crash reporting
 * through initBugly.
 */
package com.pelrevex.comic;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelrevex.comic.util.AppContext;

public class MyApp extends MultiDexApplication {

    private static MyApp instance;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        AppContext.init(this);
        initBugly();
    }

    private void initBugly() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
    }

    /**
     * Returns null until onCreate has run, because the field is set only there.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
