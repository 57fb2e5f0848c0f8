/*
 * Opens SettingActivity as the Mine screen's settings icon does and checks everything it shows or
 * starts. This covers the version label, the toolbar title, the donate and about rows that each
 * start their screen, and the update check, which answers with a toast that no newer version
 * exists.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestCase {

    @Test
    public void rowsOpenDonateAndAboutAndUpdateCheckSaysNoNewerVersion() {
        // As MineFragment's settings icon starts it.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.activity_setting_version)).getText().toString());
        assertEquals("设置", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        activity.findViewById(R.id.activity_setting_donate).performClick();
        // The started intent's component names DonateActivity, which is how the donate row is told
        // apart from the about row checked below.
        assertEquals(DonateActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());

        activity.findViewById(R.id.activity_setting_checkupdate).performClick();
        // With no newer version available, the check ends in this toast and starts no screen.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.activity_setting_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }
}
