/*
 * Opens an app's store listing through a market URI.
 */
package com.pelrevex.comic.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    public static boolean openMarket(Activity activity, String packageName) {
        boolean succeed = false;
        try {
            //跳转到应用市场
            Uri uri = Uri.parse("market://details?id="+ packageName);
            // Returns false instead of throwing if the launch fails, for example when no installed
            // app handles the market scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            succeed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }
}
