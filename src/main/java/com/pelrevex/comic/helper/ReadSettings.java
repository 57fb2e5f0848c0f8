/*
 * Stores reader preferences through PreferenceHelper: screen mode, preview mode, brightness and
 * auto brightness. Each getter and setter pair shares one key, and the class keeps no values of
 * its own.
 */
package com.pelrevex.comic.helper;

import com.pelrevex.comic.util.PreferenceHelper;

/*
 * @Description 阅读器全局设置
 */
public class ReadSettings {
    private static ReadSettings instance;

    /**
     * Created lazily under a class lock. The object holds no state, so every read and write goes
     * straight to the preferences.
     */
    public static ReadSettings getInstance() {
        if (instance == null) {
            synchronized (ReadSettings.class) {
                if (instance == null) {
                    instance = new ReadSettings();
                }
            }
        }
        return instance;
    }

    //全屏 非全屏
    public void setScreenMode(int mode) {
        PreferenceHelper.getInstance().putInt("screen_mode", mode);
    }

    public int getScreenMode() {
        // Falls back to 0 when nothing was saved, and preview mode does the same. Changing a key
        // string leaves values stored under the old key unread.
        return PreferenceHelper.getInstance().getInt("screen_mode", 0);
    }

    //预览模式
    public void setPreviewMode(int mode) {
        PreferenceHelper.getInstance().putInt("preview_mode", mode);
    }

    public int getPreviewMode() {
        return PreferenceHelper.getInstance().getInt("preview_mode", 0);
    }

    //亮度
    public int getReadBrightness() {
        // Brightness defaults to 40 until a value is stored, and the setter stores the given int
        // as it is.
        return PreferenceHelper.getInstance().getInt("read_brightness", 40);
    }

    public void setReadBrightness(int brightness) {
        PreferenceHelper.getInstance().putInt("read_brightness", brightness);
    }

    //自动亮度
    public void setAutoBrightness(boolean isAuto) {
        PreferenceHelper.getInstance().putBoolean("autoBrightness", isAuto);
    }

    public boolean isAutoBrightness() {
        // Returns false until the setter has stored a value.
        return PreferenceHelper.getInstance().getBoolean("autoBrightness", false);
    }

}
