/*
 * A LinearLayoutManager that lays out items beyond the visible area so they are ready before they
 * scroll into view.
 */
package com.pelrevex.comic.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LayoutManager that allows to modify extra layout space
 */
public class PreCacheLayoutManager extends LinearLayoutManager {

    private int extraSpace = 0;

    public PreCacheLayoutManager(Context context) {
        super(context);
    }

    public PreCacheLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // extraSpace counts whole view lengths, not pixels: a value of 2 on a vertical list 1000
        // px tall asks for 2000 px of extra layout, and 0 or less asks for none.
        return extraSpace > 0 ? (getOrientation() == HORIZONTAL ? extraSpace * getWidth() :
                extraSpace * getHeight()) : 0;
    }
}
