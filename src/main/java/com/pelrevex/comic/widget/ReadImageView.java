/*
 * An image view for reading pages that turns taps into page commands for a PageTouchListener. A
 * down event records its point and asks the listener whether the gesture should be handled; moves
 * beyond the touch slop mark it as a drag. An up that never moved counts as a center tap, or else
 * as previous or next page depending on which half of the screen it lands in. Regions come from
 * the first size the view receives, and previewMode picks a horizontal or vertical split.
 */
package com.pelrevex.comic.widget;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.util.LogUtils;

public class ReadImageView extends ImageView {

    private int viewWidth = 0;
    private int viewHeight = 0;

    protected float downX;
    protected float downY;
    private boolean moved = false;
    private boolean canTouch = true;
    private PageTouchListener touchListener;
    private boolean nextPage;

    private RectF centerRect=null;

    /**
     * Only the first onSizeChanged is recorded, so later resizes change neither the stored size
     * nor the cached center region.
     */
    private boolean sizeInitialized = false;
    private int previewMode = 0;
    protected int screenWidth = DensityUtils.getScreenWidth();
    protected int screenHeight = DensityUtils.getScreenHeight();


    public interface PageTouchListener {

        void onCenterTap();

        boolean shouldHandleTouch();

        boolean onPreviousPage();

        boolean onNextPage();
    }


    public ReadImageView(Context context){
        this(context, null);
    }

    public ReadImageView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ReadImageView(Context context, @Nullable AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.logInfo("ReadImageView", "onSizeChanged w = " + w +",h = " + h);
        if(!sizeInitialized){
            viewWidth = w;
            viewHeight = h;
            sizeInitialized = true;
        }
    }

    public void setPreviewMode(int mode) {
        this.previewMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While canTouch is false only ACTION_DOWN is processed, and each down asks the listener
        // again, so a refusal lasts for one gesture.
        if(canTouch || event.getAction() == MotionEvent.ACTION_DOWN){
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = x;
                    this.downY = y;
                    this.moved = false;
                    // Without a listener canTouch keeps its last value, which starts as true.
                    if (touchListener != null) this.canTouch = touchListener.shouldHandleTouch();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (!this.moved) {
                        // Once set, moved stays true until the next down, so a finger that drifts
                        // back still does not count as a tap.
                        this.moved = Math.abs(this.downX - event.getX()) > touchSlop
                                || Math.abs(this.downY - event.getY()) > touchSlop;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (!this.moved) {
                        //中心区域
                        if(centerRect == null){
                            // Middle three fifths of the width and middle third of the height, in
                            // integer math: for a 1000 x 1500 view the rect runs from 200,500 to
                            // 800,1000.
                            centerRect = new RectF(viewWidth * 1 / 5, viewHeight * 1 / 3, viewWidth * 4 / 5, viewHeight * 2 / 3);
                        }
                        if(centerRect.contains(x, y)){
                            if( touchListener != null)  touchListener.onCenterTap();
                        }else{
                            // Mode 0 splits at half the screen width, left going back and right
                            // forward; any other mode splits at half the screen height, top going
                            // back.
                            if(previewMode == 0){
                                if (x < screenWidth / 2) {
                                    if( touchListener != null) touchListener.onPreviousPage();
                                    this.nextPage = false;
                                } else {
                                    if( touchListener != null) touchListener.onNextPage();
                                    this.nextPage = true;
                                }
                            }else{
                                if(y < screenHeight / 2) {
                                    if( touchListener != null) touchListener.onPreviousPage();
                                    this.nextPage = false;
                                } else {
                                    if( touchListener != null) touchListener.onNextPage();
                                    this.nextPage = true;
                                }
                            }

                        }

                    }
                    break;

                default:
                    break;
            }
        }
        // Always consuming the event keeps later moves and the up in this view, even for refused
        // gestures.
        return true;
    }

    public void setTouchListener(PageTouchListener touchListener) {
        this.touchListener = touchListener;
    }


}
