/*
 * Drives ReadImageView with synthetic touches and checks which PageTouchListener callback each tap
 * reaches, recording each call as a letter in calls. In left-right mode the left and right halves
 * turn pages, a middle zone reports a centre tap and a drag turns nothing. In up-down mode the
 * bottom and top halves do the turning.
 */
package com.pelrevex.comic.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.util.DensityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReadImageViewTest extends AppTestCase {

    /**
     * C, P and N record onCenterTap, onPreviousPage and onNextPage, in call order.
     */
    private final StringBuilder calls = new StringBuilder();
    private ReadImageView view;

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are the same moment, and metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tapZonesTurnPagesByModeAndDragsDoNothing() {
        int w = DensityUtils.getScreenWidth();
        int h = DensityUtils.getScreenHeight();
        view = new ReadImageView(RuntimeEnvironment.getApplication());
        // Lays the view out at full screen size, so the tap zones are fractions of the screen.
        view.layout(0, 0, w, h);
        // A page touched before it has a listener ignores the touch.
        tap(w * 0.9f, h / 2f);
        view.setTouchListener(new ReadImageView.PageTouchListener() {
            public void onCenterTap() { calls.append('C'); }
            public boolean shouldHandleTouch() { return true; }
            public boolean onPreviousPage() { calls.append('P'); return true; }
            public boolean onNextPage() { calls.append('N'); return true; }
        });
        // Left-right mode: the middle is the centre zone, and the halves outside it turn pages.
        tap(w / 2f, h / 2f);
        tap(w * 0.1f, h / 2f);
        tap(w * 0.9f, h / 2f);
        // Just left and right of the middle line, near the top and the bottom, these taps fall
        // outside the centre zone and turn pages by side alone, giving P then N.
        tap(w / 2f - 2, h * 0.1f);
        tap(w / 2f + 2, h * 0.9f);
        touch(MotionEvent.ACTION_DOWN, w * 0.9f, h / 2f);
        touch(MotionEvent.ACTION_MOVE, w * 0.5f, h / 2f);
        // The move across the screen makes this a drag, so no callback is recorded.
        touch(MotionEvent.ACTION_UP, w * 0.1f, h / 2f);
        assertEquals("CPNPN", calls.toString());

        calls.setLength(0);
        // In mode 1 the bottom gives next, the top gives previous and the middle still gives
        // centre, whatever the x.
        view.setPreviewMode(1); // up-down: top and bottom halves
        tap(w * 0.1f, h * 0.9f);
        tap(w * 0.9f, h * 0.1f);
        tap(w / 2f, h / 2f);
        assertEquals("NPC", calls.toString());
    }
}
