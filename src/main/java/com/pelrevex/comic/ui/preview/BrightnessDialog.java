/*
 * Dialog that sets the brightness of the reading activity's window. onCreate copies the saved
 * level and the auto flag from ReadSettings into the seek bar and check box, then listens to both.
 * Releasing the bar applies that level and clears auto. Toggling auto switches the window between
 * the system brightness and the bar's level. Every change is written back to ReadSettings, so the
 * next opening shows it.
 */
package com.pelrevex.comic.ui.preview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.pelrevex.comic.R;
import com.pelrevex.comic.helper.ReadSettings;
import com.pelrevex.comic.util.BrightnessUtils;

public class BrightnessDialog extends BaseDialog {
    private SeekBar brightnessBar;
    private CheckBox autoCheckBox;
    /**
     * Held because brightness is applied to the activity's window rather than the dialog's.
     */
    private Activity activity;

    public BrightnessDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_bright);

        brightnessBar = (SeekBar) findViewById(R.id.preview_setting_sb_brightness);
        autoCheckBox = (CheckBox) findViewById(R.id.preview_setting_cb_brightness_auto);

        int brightness = ReadSettings.getInstance().getReadBrightness();
        brightnessBar.setProgress(brightness);

        boolean autoBrightness = ReadSettings.getInstance().isAutoBrightness();
        autoCheckBox.setChecked(autoBrightness);

        // Only the release of the thumb is handled, so the window and the saved setting change
        // once per drag rather than on every intermediate value.
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Unchecking fires the check box listener below first, which applies the bar's
                // progress and saves auto as false. The next two lines then apply and save that
                // same progress.
                if (autoCheckBox.isChecked()) {
                    autoCheckBox.setChecked(false);
                }
               BrightnessUtils.setWindowBrightness(activity, progress);
                ReadSettings.getInstance().setReadBrightness(progress);
            }
        });

        autoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With auto on, the window takes the current system brightness. Turning it off
                // falls back to the bar, so a bar at 80 gives the window 80.
                if (isChecked) {
                    BrightnessUtils.setWindowBrightness(activity, BrightnessUtils.getSystemBrightness(activity));
                } else {
                    BrightnessUtils.setWindowBrightness(activity, brightnessBar.getProgress());
                }
                ReadSettings.getInstance().setAutoBrightness(isChecked);
            }
        });
    }


}
