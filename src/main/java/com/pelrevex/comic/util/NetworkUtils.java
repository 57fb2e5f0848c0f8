/*
 * Checks whether the device currently has a usable network connection.
 */
package com.pelrevex.comic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        boolean flag = true;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Returns false when there is no active network, and otherwise returns that network's
            // isAvailable flag.
            if (info != null) {
                flag = info.isAvailable();
            } else {
                flag = false;
            }
        }
        return flag;
    }
}
