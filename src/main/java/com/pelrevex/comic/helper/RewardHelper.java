/*
 * Lazily created singleton with two actions that take an Activity. One makes a second call only
 * when a first check on the activity passes. The other decodes a raw image resource, hands it off
 * with a file path under external storage, and then shows a toast with instructions.
 */
package com.pelrevex.comic.helper;

import android.a.a.a_2;
import android.a.a.b_2;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.pelrevex.comic.R;
import com.pelrevex.comic.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/*
 * @Description 打赏
 */
public class RewardHelper {
    private static RewardHelper instance;

    public static RewardHelper getInstance() {
        if (instance == null) {
            synchronized (RewardHelper.class) {
                if (instance == null) {
                    instance = new RewardHelper();
                }
            }
        }
        return instance;
    }

    public void showRewardDialog(Activity context) {
        if (a_2.a(context)) {
            a_2.a(context, "YOUR_ALIPAY_PAY_CODE");
        }
    }

    public void saveRewardImage(Activity context) {
        InputStream is = context.getResources().openRawResource(R.raw.xiaoming_weixin);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhuishuba" + File.separator + "reward_weixin.png";
        b_2.a(path, BitmapFactory.decodeStream(is));
        // The stream is closed once decoding is done. A failure to close is ignored, so the
        // remaining steps still run.
        try {
            is.close();
        } catch (IOException ignored) {
        }
        // The same path that received the bitmap is passed on here together with the activity.
        b_2.a(context, path);
        ToastUtils.showToast("点击微信扫一扫右上角->选择`从相册选取二维码`，选中第一张图片就可以打赏了。谢谢您的捐赠");
    }
}
