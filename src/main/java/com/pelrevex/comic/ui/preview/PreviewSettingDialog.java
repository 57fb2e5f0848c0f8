/*
 * Dialog with two pairs of mutually exclusive image buttons: one pair picks the reader's screen
 * mode, the other its page layout mode. onCreate marks one button in each pair from the values
 * stored in ReadSettings and routes all four clicks to onClick, which maps the view id to
 * setVerticalMode or setUpDownMode. Each setter ignores a click on the button that is already
 * selected. Otherwise it flips the pair, stores the new code in ReadSettings and informs the
 * listener.
 */
package com.pelrevex.comic.ui.preview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.helper.ReadSettings;

public class PreviewSettingDialog extends BaseDialog implements View.OnClickListener {
    private PreviewSettingListener listener;
    private Activity activity;
    private ImageView horizontalBtn;
    private ImageView verticalBtn;
    private ImageView leftRightBtn;
    private ImageView upDownBtn;

    public PreviewSettingDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_setting);

        horizontalBtn = (ImageView) findViewById(R.id.dialog_preview_setting_horizontal_btn);
        verticalBtn = (ImageView) findViewById(R.id.dialog_preview_setting_vertical_btn);
        // screen mode 0 is vertical, 1 is horizontal
        if (ReadSettings.getInstance().getScreenMode() == 0) {
            verticalBtn.setSelected(true);
        } else {
            // Any stored value other than 0 selects horizontal.
            horizontalBtn.setSelected(true);
        }

        horizontalBtn.setOnClickListener(this);
        verticalBtn.setOnClickListener(this);

        leftRightBtn = (ImageView) findViewById(R.id.dialog_preview_setting_left_right_btn);
        upDownBtn = (ImageView) findViewById(R.id.dialog_preview_setting_up_down_icon);
        // preview mode 1 is up-down, 0 is left-right
        if (ReadSettings.getInstance().getPreviewMode() == 1) {
            upDownBtn.setSelected(true);
        } else {
            // Likewise, any stored value other than 1 selects left-right.
            leftRightBtn.setSelected(true);
        }
        leftRightBtn.setOnClickListener(this);
        upDownBtn.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_preview_setting_horizontal_btn:
                setVerticalMode(false);
                break;

            case R.id.dialog_preview_setting_left_right_btn:
                setUpDownMode(false);
                break;

            case R.id.dialog_preview_setting_up_down_icon:
                setUpDownMode(true);
                break;

            case R.id.dialog_preview_setting_vertical_btn:
                setVerticalMode(true);
                break;

            default:
                break;
        }
    }

    private void setVerticalMode(boolean isVertical) {

        // The vertical button's selected state is the current mode, so tapping vertical while
        // already vertical returns here without saving or calling back.
        if (verticalBtn.isSelected() == isVertical) {
            return;
        }

        horizontalBtn.setSelected(!isVertical);
        verticalBtn.setSelected(isVertical);

        // Saved before notifying, so a listener that reads ReadSettings sees the new value.
        ReadSettings.getInstance().setScreenMode(isVertical ? 0 : 1);

        if (listener != null) {
            // The listener gets the same code that was stored; tapping horizontal passes 1.
            listener.onDirectionChanged(isVertical ? 0 : 1);
        }
    }

    private void setUpDownMode(boolean isUpDown) {

        // Tapping the selected layout button changes nothing; for example, up-down while already
        // up-down returns here.
        if (upDownBtn.isSelected() == isUpDown) {
            return;
        }

        leftRightBtn.setSelected(!isUpDown);
        upDownBtn.setSelected(isUpDown);

        // Tapping up-down stores 1 and passes 1 to the listener; left-right gives 0 for both.
        ReadSettings.getInstance().setPreviewMode(isUpDown ? 1 : 0);

        if (listener != null) {
            listener.onLayoutModeChanged(isUpDown ? 1 : 0);
        }
    }

    public void setListener(PreviewSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the new numeric code in the same encoding ReadSettings uses, and fire
     * only when the mode actually changes.
     */
    public interface PreviewSettingListener {

        void onDirectionChanged(int newDirection);

        void onLayoutModeChanged(int newMode);
    }

}
