/*
 * Checks that PreviewSettingDialog shows the screen and preview modes stored in ReadSettings,
 * stores a new value from each button and tells its listener. resetSettings puts both modes back
 * to 0, because the ReadSettings instance is shared and keeps its values across tests.
 */
package com.pelrevex.comic.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.helper.ReadSettings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PreviewSettingDialogTest extends AppTestCase {

    @After
    public void resetSettings() {
        ReadSettings.getInstance().setScreenMode(0);
        ReadSettings.getInstance().setPreviewMode(0);
    }

    @Test
    public void buttonsShowAndStoreTheModeValues() {
        // Mode 1 selects the horizontal button for the screen and the up-down icon for the
        // preview, so 0 belongs to the vertical and left-right buttons.
        ReadSettings.getInstance().setScreenMode(1);
        ReadSettings.getInstance().setPreviewMode(1);
        final StringBuilder told = new StringBuilder();
        PreviewSettingDialog dialog = new PreviewSettingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setListener(new PreviewSettingDialog.PreviewSettingListener() {
            public void onDirectionChanged(int newDirection) { told.append("screen").append(newDirection); }
            public void onLayoutModeChanged(int newMode) { told.append(" page").append(newMode); }
        });
        dialog.show();
        assertTrue(dialog.findViewById(R.id.dialog_preview_setting_horizontal_btn).isSelected());
        assertTrue(dialog.findViewById(R.id.dialog_preview_setting_up_down_icon).isSelected());

        // Tapping the mode that is already chosen tells the listener nothing, so told begins with
        // screen0.
        dialog.findViewById(R.id.dialog_preview_setting_horizontal_btn).performClick(); // already chosen
        dialog.findViewById(R.id.dialog_preview_setting_vertical_btn).performClick();
        assertEquals(0, ReadSettings.getInstance().getScreenMode());
        dialog.findViewById(R.id.dialog_preview_setting_left_right_btn).performClick();
        assertEquals(0, ReadSettings.getInstance().getPreviewMode());
        dialog.findViewById(R.id.dialog_preview_setting_up_down_icon).performClick();
        assertEquals(1, ReadSettings.getInstance().getPreviewMode());
        // Each change is reported in tap order with its new value.
        assertEquals("screen0 page0 page1", told.toString());
        assertTrue(dialog.findViewById(R.id.dialog_preview_setting_vertical_btn).isSelected());
    }
}
