// Stand-in for the Bugly SDK (com.tencent.bugly), which no registry serves and whose upgrade
// server can't be had: no newer version is ever known, and a manual, not silent check says so.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence && Bugly.applicationContext != null) {
            Toast.makeText(Bugly.applicationContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
