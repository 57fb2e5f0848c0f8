/*
 * A ScrollView that never scrolls by itself to bring a focused or requested child rectangle on
 * screen, because the delta it computes for that is always zero.
 */
package com.pelrevex.comic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewForList extends ScrollView {

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    public ScrollViewForList(Context context) {
        super(context);
    }

    public ScrollViewForList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
