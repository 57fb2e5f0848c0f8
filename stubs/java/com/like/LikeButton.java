// Stand-in for the Like Button library (com.like), which no registry serves:
// a heart (filled red when liked, grey outline when not) that a tap toggles, telling its OnLikeListener.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    private static final int LIKED_COLOR = 0xFFFF4C4C;
    private static final int UNLIKED_COLOR = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A tap only swaps the heart between filled and outlined here, with no animation, unlike
        // Like Button, which plays a burst animation around its icon when it becomes liked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked);
                if (onLikeListener != null) {
                    if (liked) {
                        onLikeListener.liked(LikeButton.this);
                    } else {
                        onLikeListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    /** Sets the state without telling the listener. */
    public void setLiked(Boolean liked) {
        this.liked = liked != null && liked;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f;
        float cx = getPaddingLeft() + w / 2;
        float top = getPaddingTop() + (h - s) / 2;
        heart.reset();
        heart.moveTo(cx, top + s * 0.3f);
        heart.cubicTo(cx, top, cx - s / 2, top, cx - s / 2, top + s * 0.3f);
        heart.cubicTo(cx - s / 2, top + s * 0.6f, cx, top + s * 0.8f, cx, top + s);
        heart.cubicTo(cx, top + s * 0.8f, cx + s / 2, top + s * 0.6f, cx + s / 2, top + s * 0.3f);
        heart.cubicTo(cx + s / 2, top, cx, top, cx, top + s * 0.3f);
        heart.close();
        if (liked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(LIKED_COLOR);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(2f, s / 14));
            paint.setColor(UNLIKED_COLOR);
        }
        canvas.drawPath(heart, paint);
    }
}
