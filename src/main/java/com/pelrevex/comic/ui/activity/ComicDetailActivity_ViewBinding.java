/*
 * Connects ComicDetailActivity's annotated fields to views found in the source view and wires the
 * back and read views to clickBack and doRead. The constructor looks up each view by id and fails
 * fast if one is missing or has the wrong type. It keeps the two clickable views so that unbind
 * can detach their listeners. unbind then nulls every field, and a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.pelrevex.comic.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.like.LikeButton;
import com.pelrevex.comic.R;

public class ComicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it also serves as the flag that bindings are already cleared.
   */
  private ComicDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor.
   */
  private View backBtnView;

  private View readBtnView;

  @UiThread
  public ComicDetailActivity_ViewBinding(final ComicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_top_title_text, "field 'mTopTitleText'", TextView.class);
    target.mComicImageView = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_top_image, "field 'mComicImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_top_title, "field 'mTitleTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_top_subtitle, "field 'mTypeTextView'", TextView.class);
    // One lookup serves both the field and the click method, and the description names both so
    // that a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.activity_comic_detail_top_back_btn, "field 'mBackBtn' and method 'clickBack'");
    target.mBackBtn = Utils.castView(view, R.id.activity_comic_detail_top_back_btn, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    // DebouncingOnClickListener drops a click that follows another within the same frame, so a
    // quick double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack();
      }
    });
    target.mCollectBtn = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_star_btn, "field 'mCollectBtn'", LikeButton.class);
    target.mCollectBtnText = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_star_btn_text, "field 'mCollectBtnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_comic_detail_read_btn, "field 'mReadBtn' and method 'doRead'");
    target.mReadBtn = Utils.castView(view, R.id.activity_comic_detail_read_btn, "field 'mReadBtn'", TextView.class);
    readBtnView = view;
    // This follows the same pattern as the back button, so a double tap on the read button starts
    // doRead once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doRead();
      }
    });
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_desc, "field 'mDescTextView'", TextView.class);
    target.mChaptersContainer = Utils.findRequiredViewAsType(source, R.id.activity_comic_detail_chapters_container, "field 'mChaptersContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTopTitleText = null;
    target.mComicImageView = null;
    target.mTitleTextView = null;
    target.mTypeTextView = null;
    target.mBackBtn = null;
    target.mCollectBtn = null;
    target.mCollectBtnText = null;
    target.mReadBtn = null;
    target.mDescTextView = null;
    target.mChaptersContainer = null;

    // The listeners are removed so that the views no longer reach the activity through these
    // anonymous listeners.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    readBtnView.setOnClickListener(null);
    readBtnView = null;
  }
}
