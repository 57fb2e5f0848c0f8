package com.pelrevex.comic.widget;

import android.graphics.Rect;
import android.widget.ScrollView;

public class ScrollViewForList extends ScrollView {

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops the view from auto-scrolling to bring a focused or requested child
        // into view.
        return 0;
    }

    protected ScrollViewForList() {
        super(null);
    }
}
