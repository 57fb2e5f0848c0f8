/*
 * Attaches the fragment's RecyclerView field to the inflated view and clears it again on unbind.
 * The constructor finds the view by id in source, and unbind drops both the field and the stored
 * target.
 */
package com.pelrevex.comic.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevex.comic.R;

public class MineHistoryItemFragment_ViewBinding implements Unbinder {
    private MineHistoryItemFragment target;

    @UiThread
    public MineHistoryItemFragment_ViewBinding(MineHistoryItemFragment target, View source) {
        this.target = target;

        // The required lookup fails if the id is absent or the view is not a RecyclerView, and the
        // quoted field name appears in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id
                .fragment_comic_mine_child_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineHistoryItemFragment target = this.target;
        // A repeated unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
