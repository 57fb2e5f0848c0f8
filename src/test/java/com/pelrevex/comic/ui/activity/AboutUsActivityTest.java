/*
 * Clicks AboutUsActivity's rows and inspects the intents they start, captured by
 * nextStartedActivity. The rate row shows a toast when no app handles market links, and sends a
 * VIEW intent once one does. The declaration and privacy rows open H5Activity with title and URL
 * extras; the test builds H5Activity from that intent to check its toolbar and loaded URL. The
 * transfer statement row opens TransferStatementActivity.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AboutUsActivityTest extends AppTestCase {

    /**
     * The explicit intent carries no extras, and setup() brings the activity to resumed with its
     * views bound.
     */
    private AboutUsActivity open() {
        // As SettingActivity's about row starts it.
        return Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)).setup().get();
    }

    @Test
    public void rateOpensTheMarketPageOrSaysNoMarketIsInstalled() {
        // Starting an intent that no app takes fails, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutUsActivity activity = open();
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.activity_about_us_version)).getText().toString());
        activity.findViewById(R.id.activity_about_us_rate).performClick();
        // No intent was recorded because the start failed.
        assertNull(nextStartedActivity(activity));
        assertEquals(string(R.string.detect_none_market_installed), ShadowToast.getTextOfLatestToast());

        // Registers a component whose filter accepts VIEW with the market scheme, which makes the
        // rate intent resolvable. CATEGORY_DEFAULT is needed because implicit startActivity
        // intents carry that category.
        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        // The component is added before its filter, so the filter has an activity to attach to.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(market, filter);
        activity.findViewById(R.id.activity_about_us_rate).performClick();
        Intent rate = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.pelrevex.comic", rate.getDataString());
    }

    @Test
    public void declarationPrivacyAndCopyrightRowsOpenTheirPages() {
        AboutUsActivity activity = open();
        activity.findViewById(R.id.activity_about_free_declaration).performClick();
        Intent declaration = nextStartedActivity(activity);
        assertEquals(H5Activity.class.getName(), declaration.getComponent().getClassName());
        assertEquals("免责声明", declaration.getStringExtra("h5_title"));
        assertEquals("https://docs.example/declaration/comicDeclaration.md", declaration.getStringExtra("h5_url"));
        // Building H5Activity from the captured intent proves the receiver reads the same h5_title
        // and h5_url keys the sender writes.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, declaration).setup().get();
        assertEquals("免责声明", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        WebView web = page.findViewById(R.id.activity_h5_webview);
        // The WebView shadow records the URL passed to loadUrl; that is what is compared here.
        assertEquals("https://docs.example/declaration/comicDeclaration.md", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.activity_about_private_licence).performClick();
        Intent privacy = nextStartedActivity(activity);
        assertEquals(H5Activity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("h5_title"));
        assertEquals("https://docs.example/declaration/private_licence.md", privacy.getStringExtra("h5_url"));

        activity.findViewById(R.id.activity_about_transfer_statement).performClick();
        Intent copyright = nextStartedActivity(activity);
        assertEquals(TransferStatementActivity.class.getName(), copyright.getComponent().getClassName());
        // For this row only the target class and the toolbar title are checked; no extras are
        // read.
        TransferStatementActivity statement = Robolectric.buildActivity(TransferStatementActivity.class, copyright).setup().get();
        assertEquals("转码声明", ((Toolbar) statement.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
