/*
 * Connects a ReaderActivity to its layout. The constructor looks up each required view in the
 * source view by id, casts it to the expected widget type and stores it in the activity's fields.
 * It also wires the title back view so a click calls target.back(). unbind() reverses this: it
 * clears every bound field, detaches the click listener and drops the activity reference. A
 * binding can be unbound only once, because a second call finds target null and throws.
 */
package com.pelrevex.comic.ui.activity.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrevex.comic.R;

public class ReaderActivity_ViewBinding implements Unbinder {
  private ReaderActivity target;

  /**
   * Kept only so unbind can remove the click listener that was attached to this view.
   */
  private View backView;

  @UiThread
  public ReaderActivity_ViewBinding(final ReaderActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail instead of returning null. The
    // quoted text names the field in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_preview_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mBatteryProgress = Utils.findRequiredViewAsType(source, R.id.activity_preview_battery_progress, "field 'mBatteryProgress'", ProgressBar.class);
    target.mBatteryText = Utils.findRequiredViewAsType(source, R.id.activity_preview_battery_text, "field 'mBatteryText'", TextView.class);
    target.mCurrentPageText = Utils.findRequiredViewAsType(source, R.id.activity_preview_page_index_text, "field 'mCurrentPageText'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.activity_preview_title, "field 'mTitleLayout'", LinearLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.activity_preview_title_name, "field 'mTitleText'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_preview_bottom_normal, "field 'mBottomLayout'", LinearLayout.class);
    target.mTocBtn = Utils.findRequiredViewAsType(source, R.id.activity_preview_bottom_toc, "field 'mTocBtn'", ImageView.class);
    target.mBrightBtn = Utils.findRequiredViewAsType(source, R.id.activity_preview_bottom_bright, "field 'mBrightBtn'", ImageView.class);
    target.mSettingBtn = Utils.findRequiredViewAsType(source, R.id.activity_preview_bottom_setting, "field 'mSettingBtn'", ImageView.class);
    target.prevChapterBtn = Utils.findRequiredViewAsType(source, R.id.activity_preview_bottom_toc_preview_btn, "field 'prevChapterBtn'", TextView.class);
    target.mPageSeekBar = Utils.findRequiredViewAsType(source, R.id.activity_preview_bottom_page_seekbar, "field 'mPageSeekBar'", SeekBar.class);
    target.nextChapterBtn = Utils.findRequiredViewAsType(source, R.id.activity_preview_bottom_toc_next_btn, "field 'nextChapterBtn'", TextView.class);
    // Looked up as a plain View because only its click matters here; the quoted text names the
    // method it drives.
    view = Utils.findRequiredView(source, R.id.activity_preview_title_back, "method 'back'");
    backView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared at once, so a repeated unbind hits the
    // exception below instead of clearing fields again.
    ReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBatteryProgress = null;
    target.mBatteryText = null;
    target.mCurrentPageText = null;
    target.mTitleLayout = null;
    target.mTitleText = null;
    target.mBottomLayout = null;
    target.mTocBtn = null;
    target.mBrightBtn = null;
    target.mSettingBtn = null;
    target.prevChapterBtn = null;
    target.mPageSeekBar = null;
    target.nextChapterBtn = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the view
    // no longer keeps it reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
