/*
 * Binds CategoryComicActivity's list view from the given source view when constructed and clears
 * it in unbind. A second unbind throws IllegalStateException because target is nulled by the
 * first.
 */
package com.pelrevex.comic.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevex.comic.R;
import com.pelrevex.comic.widget.loadmore.LoadMoreRecyclerView;

public class CategoryComicActivity_ViewBinding implements Unbinder {
  private CategoryComicActivity target;

  @UiThread
  public CategoryComicActivity_ViewBinding(CategoryComicActivity target, View source) {
    this.target = target;

    // Fails fast if the layout has no view with this id, or if that view is not a
    // LoadMoreRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_comic_categorgy_list, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryComicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
