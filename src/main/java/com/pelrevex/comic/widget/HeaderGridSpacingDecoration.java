/*
 * Spaces a grid whose position 0 is a header: the header gets no offsets, and every later item
 * gets a top gap plus a left gap unless it starts a row.
 */
package com.pelrevex.comic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int spacing;
    private int spanCount;

    public HeaderGridSpacingDecoration(Context context, int spacing, int spanCount) {
        this.context = context;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if(parent.getChildLayoutPosition(view) > 0) {
            outRect.top = spacing;
            // Subtracting 1 skips the header when counting columns; with spanCount 2, positions 1,
            // 3 and 5 start rows and get no left gap, while 2 and 4 do.
            if ((parent.getChildLayoutPosition(view) - 1) % spanCount == 0) {
                outRect.left = 0;
            } else {
                outRect.left = spacing;
            }
        }

    }
}
