/*
 * Turns a RecyclerView into a pager by attaching a PagerSnapHelper subclass that reads the pager's
 * triggerOffset and scrollSpeed. currentPosition is the state they share: the snap helper picks
 * targets relative to it, onScrollStateChanged sets it when a scroll goes idle on a centred page,
 * scrollToPosition sets it directly, and positionObserver shifts it when items are inserted or
 * removed before it. setCurrentPosition reports settled changes at once, while scrollToPosition
 * reports later through a post. setAdapter moves the observer to each new adapter, so the position
 * follows only the adapter being shown.
 */
package com.pelrevex.comic.widget.rvp;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows one item per page and always comes to rest on a whole page. Works with
 * any LinearLayoutManager, horizontal or vertical. The current page only changes once a scroll has
 * settled on a page, or through scrollToPosition, and each change is reported to
 * OnPageChangedListener.
 */
public class RecyclerViewPager extends RecyclerView {

    /**
     * Fling speed factor. A fling moves velocity * scrollSpeed pixels' worth of pages, rounded, and
     * at least one page. For example, 0.12 on a 1080 px page needs 13500 px/s to move two pages. 0
     * moves exactly one page per fling.
     */
    private float scrollSpeed = 0f;
    /**
     * Fraction of a page a drag must pass, measured from the current page, for its release to move
     * on to the neighbouring page. 0.5 keeps the page nearest to the centre; a drag past half a
     * page always moves on, so larger values act as 0.5.
     */
    private float triggerOffset = 0.5f;
    /**
     * NO_POSITION until the first page is settled on or jumped to.
     */
    private int currentPosition = NO_POSITION;
    private OnPageChangedListener pageChangedListener;
    private final PageSnapHelper snapHelper = new PageSnapHelper();

    /**
     * Keeps currentPosition on the same item when items are inserted or removed before it, e.g.
     * when a previous chapter's pages are inserted at position 0.
     */
    private final AdapterDataObserver positionObserver = new AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // An insert at the current position also shifts it, since the current item moves down:
            // current 3 with two items inserted at 3 becomes 5.
            if (currentPosition != NO_POSITION && positionStart <= currentPosition) {
                currentPosition += itemCount;
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // When the current item itself is removed, the position lands on the first item after
            // the removed range: current 5 with three items removed from 4 gives max(4, 5 - 3) =
            // 4. Removing two from 0 gives max(0, 3) = 3, the same item as before.
            if (currentPosition != NO_POSITION && positionStart <= currentPosition) {
                currentPosition = Math.max(positionStart, currentPosition - itemCount);
            }
        }
    };

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching installs the helper's fling and scroll listeners; the helper already exists
        // because field initialisers run before this constructor body.
        snapHelper.attachToRecyclerView(this);
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    /**
     * Adapter position of the page the pager rests on. Before any page has been settled on, the
     * page nearest to the centre, or NO_POSITION when nothing is laid out.
     */
    public int getCurrentPosition() {
        // The centre view is only returned, not stored, so the first real settle still reports
        // NO_POSITION as its old position.
        if (currentPosition == NO_POSITION && getLayoutManager() != null) {
            View view = snapHelper.findCenterView(getLayoutManager());
            return view == null ? NO_POSITION : getChildAdapterPosition(view);
        }
        return currentPosition;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first, so its changes stop shifting currentPosition once
        // it has been replaced.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(positionObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(positionObserver);
        }
    }

    /**
     * Jumps without scrolling, so the page is current at once. It is reported once the jump has
     * been laid out, so that pages a listener inserts before it do not move the jump.
     */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // A position out of range, or the current one, still scrolls but changes nothing and
        // reports nothing.
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()
                && position != currentPosition) {
            final int oldPosition = currentPosition;
            currentPosition = position;
            // The runnable reads currentPosition when it runs, so if an insert shifted it
            // meanwhile the listener gets the shifted value, while oldPosition stays as captured.
            post(new Runnable() {
                @Override
                public void run() {
                    if (pageChangedListener != null) {
                        pageChangedListener.onPageChanged(oldPosition, currentPosition);
                    }
                }
            });
        }
    }

    /**
     * Runs before the scroll listeners, so the snap helper's own idle handling already sees the new
     * page. A scroll that stops between pages is left to the snap helper, whose snap ends in
     * another idle state.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        // Only the idle state is checked; dragging and settling states are ignored.
        if (state != SCROLL_STATE_IDLE || layoutManager == null) {
            return;
        }
        View view = snapHelper.findCenterView(layoutManager);
        if (view == null) {
            return;
        }
        // Settled when the page is centred, or when it can't be moved any closer (a page smaller
        // than the pager at either end of the list).
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        // canScroll being false for a non-zero distance means the end of the list blocks it, so
        // that page counts as settled as well.
        if ((distance[0] == 0 || !canScrollHorizontally(distance[0]))
                && (distance[1] == 0 || !canScrollVertically(distance[1]))) {
            setCurrentPosition(getChildAdapterPosition(view));
        }
    }

    private void setCurrentPosition(int position) {
        // A repeated idle state on the same page reports nothing.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int oldPosition = currentPosition;
        currentPosition = position;
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(oldPosition, position);
        }
    }

    public interface OnPageChangedListener {
        /**
         * oldPosition is NO_POSITION (-1) for the first page settled on.
         */
        void onPageChanged(int oldPosition, int newPosition);
    }

    /**
     * PagerSnapHelper that honours triggerOffset on a released drag and scrollSpeed on a fling.
     */
    private class PageSnapHelper extends PagerSnapHelper {

        /**
         * Gives the plain PagerSnapHelper choice, the child nearest the centre, since findSnapView
         * below is overridden with the trigger rule.
         */
        View findCenterView(LayoutManager layoutManager) {
            return super.findSnapView(layoutManager);
        }

        /**
         * Stays on the current page until it has been dragged further than triggerOffset of its
         * size, then takes the neighbour coming in on the other side.
         */
        @Override
        public View findSnapView(LayoutManager layoutManager) {
            View center = super.findSnapView(layoutManager);
            // current is null when no page is current or it isn't laid out; then, or when another
            // page is already nearest the centre, the plain centre choice stands.
            View current = currentPosition == NO_POSITION ? null : layoutManager.findViewByPosition(currentPosition);
            if (current == null || center != current) {
                return center;
            }
            int[] distance = calculateDistanceToFinalSnap(layoutManager, current);
            boolean horizontal = layoutManager.canScrollHorizontally();
            int moved = horizontal ? distance[0] : distance[1];
            int pageSize = horizontal ? current.getWidth() : current.getHeight();
            // moved is what is left to scroll to re-centre the current page, so its size is how
            // far the drag went. With triggerOffset 0.3 on a 1000 px page, a 250 px drag snaps
            // back and a 350 px drag moves on.
            if (Math.abs(moved) < triggerOffset * pageSize) {
                return current;
            }
            // Tries position - 1, then position + 1; only a neighbour that is laid out can be
            // picked, and if neither passes the test the current page stays.
            for (int step = -1; step <= 1; step += 2) {
                View neighbour = layoutManager.findViewByPosition(currentPosition + step);
                if (neighbour != null) {
                    int[] neighbourDistance = calculateDistanceToFinalSnap(layoutManager, neighbour);
                    int neighbourMoved = horizontal ? neighbourDistance[0] : neighbourDistance[1];
                    // The incoming neighbour lies on the side the current page moved away from.
                    if ((neighbourMoved - moved) * moved < 0) {
                        return neighbour;
                    }
                }
            }
            return current;
        }

        /**
         * One page on from where the fling starts, in its direction, plus more for a fast fling when
         * scrollSpeed is set. Worked out from the page nearest to the centre rather than from the
         * first child, which may be a page laid out ahead off screen by PreCacheLayoutManager.
         */
        @Override
        public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
            int itemCount = layoutManager.getItemCount();
            View center = super.findSnapView(layoutManager);
            // NO_POSITION makes the helper decline the fling, so the ordinary fling runs and the
            // snap follows when scrolling stops.
            if (itemCount == 0 || center == null) {
                return NO_POSITION;
            }
            boolean horizontal = layoutManager.canScrollHorizontally();
            int velocity = horizontal ? velocityX : velocityY;
            int pageSize = horizontal ? center.getWidth() : center.getHeight();
            // A page with no size hasn't been laid out yet and would divide by zero below.
            if (pageSize <= 0) {
                return NO_POSITION;
            }
            // 1 when positions grow in the scrolling direction, -1 for a reversed layout.
            int direction = 1;
            // The vector for the last item points the way positions increase, so a negative
            // component means a reversed layout.
            if (layoutManager instanceof SmoothScroller.ScrollVectorProvider) {
                PointF vector = ((SmoothScroller.ScrollVectorProvider) layoutManager)
                        .computeScrollVectorForPosition(itemCount - 1);
                direction = vector != null && (vector.x < 0 || vector.y < 0) ? -1 : 1;
            }
            // Where the pages stand along the scrolling direction, in pages: 4.3 is 30% of the
            // way from page 4 to page 5. A forward fling from 4.3 lands on 5, a backward one on 4.
            int[] distance = calculateDistanceToFinalSnap(layoutManager, center);
            float offset = layoutManager.getPosition(center) * direction
                    - (float) (horizontal ? distance[0] : distance[1]) / pageSize;
            // For example scrollSpeed 0.2, velocity 8100 and a 1080 px page give 1620 / 1080 =
            // 1.5, which rounds to 2 pages; with scrollSpeed 0 the product is 0 and max gives 1.
            int pages = Math.max(1, Math.round(Math.abs(velocity) * scrollSpeed / pageSize));
            // With two pages from 4.3, a forward fling gives floor(4.3) + 2 = 6 and a backward one
            // ceil(4.3) - 2 = 3; from exactly 4.0 with one page they give 5 and 3. Multiplying by
            // direction turns the result back into an adapter position.
            int target = (velocity > 0 ? (int) Math.floor(offset) + pages : (int) Math.ceil(offset) - pages) * direction;
            // Clamped so a long fling near either end stops on the first or last page.
            return Math.max(0, Math.min(itemCount - 1, target));
        }
    }
}
