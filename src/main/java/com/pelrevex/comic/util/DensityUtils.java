/*
 * Reads Resources.getSystem() display metrics on every call, so results follow the current
 * orientation and need no Context; dp2px rounds, while the size getters return raw pixels.
 */
package com.pelrevex.comic.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions from the system display metrics, so no context is needed.
 */
public class DensityUtils {

    /**
     * Converts dp to whole pixels, rounded to the nearest. For example, 10 dp at density 3.0 gives
     * 30.
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel: 1.5 dp at
        // density 1.5 is 2.25 + 0.5 = 2.75, cast to 2.
        return (int) (dpValue * getDisplayMetrics().density + 0.5F);
    }

    /**
     * Width of the screen in pixels in its current orientation.
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the screen in pixels in its current orientation.
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
