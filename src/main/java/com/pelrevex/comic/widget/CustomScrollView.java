/*
 * Intercepts touch gestures from its children once the finger travels vertically past the touch
 * slop, and reports scrolling to one ScrollListener. onScrollChanged forwards every offset change
 * directly. The inner ScrollEndDetector, installed as this view's touch listener, polls the offset
 * after the finger lifts and calls onScrollStopped once a check reads the same offset as the one
 * before it. Both paths read the same listener field and report nothing while it is null.
 */
package com.pelrevex.comic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    /**
     * 记录touch事件的坐标，用于之后的比对
     */
    private int downX;
    private int downY;

    private int touchSlop;

    private ScrollListener listener;

    private int pendingOffset = 0;

    private int maxOffset = 16;

    public CustomScrollView(Context context){
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }


    public CustomScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        //初始化属性
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A later setOnTouchListener call would replace this detector, and onScrollStopped would
        // then never be called.
        setOnTouchListener(new ScrollEndDetector());
    }


    /**
     * 返回true来拦截touch事件
     * @param ev touch事件
     * @return true, onInterceptTouchEvent can't to be invoked when next touch event
     * if return value is true
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int)ev.getRawX();
                downY = (int)ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int currentY = (int)ev.getRawY();

                // Only vertical travel counts: with a slop of 16 px, a finger 20 px below its down
                // point is taken from the child, and one 10 px away is not.
                int diff = Math.abs(currentY - downY);
                if(diff > touchSlop){
                    //return true, can't handle the touch event anymore
                    return true;
                }
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null){
            listener.onScrolled(l, t, oldl, oldt);
        }
    }

    class ScrollEndDetector implements OnTouchListener{

        /**
         * Offset read at the previous check; it persists across gestures and changes only while
         * checks see movement.
         */
        private int lastScrollY = 0;
        /**
         * The message code of a scroll check. The waits are 500 ms and 5 ms.
         */
        private int checkMessage = 100;

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                View scrollView = (View)msg.obj;
                if(msg.what == checkMessage){
                    // Example: the first check after 500 ms reads 300 while lastScrollY is 0, so
                    // 300 is stored and a recheck follows in 5 ms; checks repeat every 5 ms until
                    // one reads the stored value again, and that check reports the stop.
                    if(lastScrollY == scrollView.getScrollY()){
                        notifyScrollEnd(scrollView);
                    }else{
                        handler.sendMessageDelayed(handler.obtainMessage(checkMessage, scrollView), 5);
                        lastScrollY = scrollView.getScrollY();
                    }
                }
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_UP:
                    handler.sendMessageDelayed(handler.obtainMessage(checkMessage, view), 500);
                    break;

                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so ScrollView still scrolls and flings
            // as usual.
            return false;
        }

        private void notifyScrollEnd(View scrollView){
            if(listener != null){
                listener.onScrollStopped(scrollView.getScrollY());
            }
        }
    }


    /**
     * listener for custom scroll view
     */
    public interface ScrollListener {

        void onScrolled(int x, int y, int oldX, int oldY);

        /**
         * Receives the scroll offset at which the view came to rest.
         */
        void onScrollStopped(int y);

    }
}
