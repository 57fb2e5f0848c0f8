/*
 * Drives DonateActivity through its two donate rows and reads the outcome through the next started
 * activity and the latest toast. The Alipay row starts a payment view only once a_2 reports a
 * payment app. The Weixin row writes a QR picture to external storage and shows a toast on how to
 * use it. open() builds the activity already resumed, so each test can click straight away.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.a.a.a_2;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DonateActivityTest extends AppTestCase {

    private DonateActivity open() {
        // As SettingActivity's donate row starts it.
        return Robolectric.buildActivity(DonateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DonateActivity.class)).setup().get();
    }

    @Test
    public void alipayDoesNothingWhileNoPaymentAppIsThere() {
        DonateActivity activity = open();
        activity.findViewById(R.id.activity_donate_alipay).performClick();
        assertNull(nextStartedActivity(activity));
        assertNull(ShadowToast.getLatestToast());

        // From here the same click is expected to start an ACTION_VIEW intent whose data host is
        // the Alipay QR host.
        a_2.setPayAppInstalled(true);
        try {
            activity.findViewById(R.id.activity_donate_alipay).performClick();
            Intent pay = nextStartedActivity(activity);
            assertEquals(Intent.ACTION_VIEW, pay.getAction());
            assertEquals("qr.alipay.com", pay.getData().getHost());
        } finally {
            // Reset in finally so the flag set on a_2 does not carry into other tests, even when
            // an assertion above fails.
            a_2.setPayAppInstalled(false);
        }
    }

    @Test
    public void weixinSavesThePictureAndSaysHowToUseIt() {
        File picture = new File(Environment.getExternalStorageDirectory(), "zhuishuba/reward_weixin.png");
        // Deleted first so a picture that decodes below can only have been written by this click,
        // not by an earlier run.
        picture.delete();
        DonateActivity activity = open();
        activity.findViewById(R.id.activity_donate_weixin).performClick();
        assertNotNull(BitmapFactory.decodeFile(picture.getPath()));
        assertEquals("点击微信扫一扫右上角->选择`从相册选取二维码`，选中第一张图片就可以打赏了。谢谢您的捐赠",
                ShadowToast.getTextOfLatestToast());
    }
}
