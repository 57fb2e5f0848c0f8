/*
 * Spaces grid items by giving every item a top gap, and every item outside the first column a left
 * gap of the same size.
 */
package com.pelrevex.comic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(Context context, int spacing, int spanCount) {
        this.context = context;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.top = spacing;

        // The column comes from the layout position alone, so it holds when each item fills one
        // span; with spanCount 3, positions 0, 3 and 6 get no left gap while 1, 2, 4 and 5 do.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }

    }
}
