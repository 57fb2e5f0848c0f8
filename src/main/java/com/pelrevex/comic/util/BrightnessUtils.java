/*
 * Brightness helpers on the 0..255 scale: getSystemBrightness reads the global setting, and
 * setWindowBrightness turns a level into the 0.0..1.0 fraction a window uses, so a caller can
 * start from the system value and then apply its own.
 */
package com.pelrevex.comic.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Brightness levels here use the system's 0..255 scale, the same as the reader's seek bar.
 */
public class BrightnessUtils {

    /**
     * Platform default for the system brightness when the setting has never been stored.
     */
    private static final int DEFAULT_SYSTEM_BRIGHTNESS = 102;

    /**
     * Sets only this activity's window brightness; the system setting is left unchanged. For
     * example, 40 gives a screenBrightness of 40 / 255, about 0.16.
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The level is used as given: 255 maps to 1.0 and 0 to 0.0.
        lp.screenBrightness = brightness / 255.0F;
        window.setAttributes(lp);
    }

    /**
     * Reads the system brightness setting, 0..255.
     */
    public static int getSystemBrightness(Activity activity) {
        // The default is used only when the setting is missing; a stored value is returned as it
        // is.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                DEFAULT_SYSTEM_BRIGHTNESS);
    }
}
