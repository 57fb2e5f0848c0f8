/*
 * Lazily created singleton whose one method asks the Bugly Beta module to check for an app
 * upgrade.
 */
package com.pelrevex.comic.helper;

import android.app.Activity;

import com.tencent.bugly.beta.Beta;

public class UpgradeHelper {
    private static UpgradeHelper instance;

    public static UpgradeHelper getInstance() {
        if (instance == null) {
            synchronized (UpgradeHelper.class) {
                if (instance == null) {
                    instance = new UpgradeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call starts a new check with the same fixed flags, and this class does nothing to
     * throttle repeated calls.
     */
    public void checkForUpdate(Activity context) {
        //手动升级
        Beta.checkUpgrade(true, false);
    }
}
