// Stand-in for a donation (payment) SDK, which no registry serves: saves the donation picture
// to a file, and opens WeChat's scanner only if WeChat is there (it is not, here).
package android.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class b_2 {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** Writes bitmap to path (PNG, or JPEG unless the name ends in .png), making parent folders. */
    public static boolean a(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.w("b_2", "can't write " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Opens WeChat so its scanner can pick the picture at path; nothing happens without WeChat. */
    public static void a(Activity activity, String path) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // WeChat went away in between: nothing to do.
        }
    }
}
