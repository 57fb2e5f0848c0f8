/*
 * Stores settings in a single app-wide SharedPreferences file. The file is named after the package
 * plus "_preference" and opened in multi-process mode. A lazy singleton owns one Editor that every
 * put reuses. Each put commits at once and returns the helper, so calls can be chained.
 */
package com.pelrevex.comic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelrevex.comic.MyApp;

public class PreferenceHelper {

    private static PreferenceHelper instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Double-checked locking; the first call needs the context from MyApp to already be set.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    private PreferenceHelper() {
        init(MyApp.getAppContext(), MyApp.getAppContext().getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }

    @SuppressLint("CommitPrefEdits")
    private void init(final Context context, final String name, final int mode) {
        this.context = context;
        preferences = context.getSharedPreferences(name, mode);
        // One Editor is created here and kept for the helper's lifetime.
        editor = preferences.edit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns defaultValue when the key has never been stored.
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public PreferenceHelper putInt(String key, int value) {
        editor.putInt(key, value);
        // commit writes synchronously, so the value is on disk when this returns, at the cost of
        // blocking the calling thread.
        editor.commit();
        return this;
    }

    public PreferenceHelper putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }
}
