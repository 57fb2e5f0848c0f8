/*
 * Looks up the phone's device identifier through the telephony system service.
 */
package com.pelrevex.comic.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();


    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager reports for this device.
        return tm.getDeviceId();
    }

}
