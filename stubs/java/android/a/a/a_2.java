// Stand-in for a donation (payment) SDK, which no registry serves: billing is not available
// here, so no payment app is reported as installed and starting a payment does nothing.
package android.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class a_2 {

    private static boolean payAppInstalled = false;

    /** For tests only: what a(Context) answers. Defaults to false (no payment app). */
    public static void setPayAppInstalled(boolean installed) {
        payAppInstalled = installed;
    }

    /** Whether a payment app is installed. */
    public static boolean a(Context context) {
        return payAppInstalled;
    }

    /** Opens the payee's pay code link in the payment app; does nothing without one. */
    public static void a(Activity activity, String payCode) {
        if (!a(activity)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://qr.alipay.com/" + Uri.encode(payCode))));
        } catch (ActivityNotFoundException e) {
            // No app takes the link after all: nothing to do.
        }
    }
}
