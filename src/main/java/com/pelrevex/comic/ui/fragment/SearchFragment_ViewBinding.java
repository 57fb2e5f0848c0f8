/*
 * Connects a SearchFragment's view fields to the views of its inflated layout and later clears
 * them. ButterKnife.bind in BaseFragment.onViewCreated builds one of these for each view, and
 * BaseFragment.onDestroyView calls unbind, so the fields are non-null only between those two
 * points.
 */
package com.pelrevex.comic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevex.comic.R;
import com.pelrevex.comic.widget.loadmore.LoadMoreRecyclerView;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null target marks the bindings as cleared.
   */
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Each lookup finds a view by id under source and casts it to the field's type; a missing id
    // or a wrong type throws, and the quoted field name goes into that error's message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_tool_bar, "field 'mToolBar'", RelativeLayout.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_tool_bar_text, "field 'titleBarText'", TextView.class);
    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_layout, "field 'titleBarLayout'", LinearLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_bar, "field 'searchBar'", TextView.class);
    target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_categpry_list, "field 'categoryRecyclerView'", LoadMoreRecyclerView.class);
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_categpry_labels, "field 'labelsView'", RecyclerView.class);
    target.sortGroup = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_sort_group, "field 'sortGroup'", RadioGroup.class);
    target.hotButton = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_sort_hot, "field 'hotButton'", RadioButton.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_sort_update, "field 'updateButton'", RadioButton.class);
    target.postButton = Utils.findRequiredViewAsType(source, R.id.fragment_comic_search_sort_post, "field 'postButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the fragment.
    this.target = null;

    // Nulling every field drops the fragment's references to views that are being destroyed, so
    // the old view tree is not held while the fragment object lives on.
    target.mAppBarLayout = null;
    target.mToolBar = null;
    target.titleBarText = null;
    target.titleBarLayout = null;
    target.searchBar = null;
    target.categoryRecyclerView = null;
    target.labelsView = null;
    target.sortGroup = null;
    target.hotButton = null;
    target.updateButton = null;
    target.postButton = null;
  }
}
