/*
 * Paged reader. The list from the layout is a RecyclerViewPager, and its page changes, together
 * with side taps, drive chapter loading through the presenter.
 */
package com.pelrevex.comic.ui.activity.read;

import android.support.v7.widget.RecyclerView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.usecase.bean.PicBean;
import com.pelrevex.comic.widget.rvp.RecyclerViewPager;

public class PageReaderActivity extends ReaderActivity implements RecyclerViewPager.OnPageChangedListener {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_preview;
    }

    @Override
    protected int getCurrentPagePosition() {
        // Casts, so the layout's recycler must be a RecyclerViewPager.
        return ((RecyclerViewPager) mRecyclerView).getCurrentPosition();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((RecyclerViewPager) mRecyclerView).setScrollSpeed(0.12f);
        ((RecyclerViewPager) mRecyclerView).setTriggerOffset(0.12f);
        ((RecyclerViewPager) mRecyclerView).setOnPageChangedListener(this);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        if (oldPosition < 0 || newPosition < 0) {
            return;
        }
        // Reaching the first or last page asks for the neighbouring chapter; otherwise, crossing a
        // chapter border does. For example, moving from position 9 in chapter 3 to position 10 in
        // chapter 4 calls nextChapter.
        if (hasPrevChapter && newPosition == 0) {
            presenter.prevChapter();
        } else if (hasNextChapter && newPosition == adapter.getItemCount() - 1) {
            presenter.nextChapter();
        } else {
            PicBean newPic = adapter.getPic(newPosition);
            PicBean oldPic = adapter.getPic(oldPosition);
            if (oldPic.chapterId != newPic.chapterId) {
                if (newPosition > oldPosition) {
                    presenter.nextChapter();
                } else if (newPosition < oldPosition) {
                    presenter.prevChapter();
                }
            }
        }
    }

    @Override
    protected void prevPage() {
        int current = getCurrentPagePosition();
        // On the first page, a tap goes to the previous chapter instead of scrolling.
        if (current == 0) {
            presenter.prevChapter();
        } else {
            mRecyclerView.smoothScrollToPosition(current - 1);
        }
    }

    @Override
    protected void nextPage() {
        int current = getCurrentPagePosition();
        int count = adapter.getItemCount();
        // On the last page, a tap asks for the next chapter instead of scrolling.
        if (current == count - 1) {
            presenter.nextChapter();
        } else {
            mRecyclerView.smoothScrollToPosition(current + 1);
        }
    }
}
