/*
 * Connects IndexFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the fragment. It also sets debounced click
 * listeners on the three shortcut rows, which forward to clickRecent, clickCategory and clickRank.
 * unbind undoes all of this: it clears the fragment's fields and the listeners and drops the
 * target, so a second call throws.
 */
package com.pelrevex.comic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrevex.comic.R;
import com.youth.banner.Banner;

public class IndexFragment_ViewBinding implements Unbinder {
    private IndexFragment target;

    /**
     * These three fields keep the clickable views so that unbind can remove their listeners later.
     */
    private View view2131230902;
    private View view2131230897;
    private View view2131230901;

    @UiThread
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is not in the layout or the view has a different
        // type. The quoted description names the field in that error.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_view_page, "field 'mBanner'", Banner.class);
        target.mJapanRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_comic_recommend_japan_recyclerview, "field 'mJapanRecyclerView'", RecyclerView.class);
        target.mChinaRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_comic_recommend_china_recyclerview, "field 'mChinaRecyclerView'", RecyclerView.class);
        target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_comic_recommend_recommend_recyclerview, "field 'mRecommendRecyclerView'", RecyclerView.class);
        target.mHotRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_comic_recommend_hot_recyclerview, "field 'mHotRecyclerView'", RecyclerView.class);
        target.mRecentRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_comic_recommend_recent_recyclerview, "field 'mRecentRecyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click handler, so the same view is cast and
        // stored, then given the listener.
        view = Utils.findRequiredView(source, R.id.fragment_comic_recommend_recent_item, "field 'mRecentItem' and method 'clickRecent'");
        target.mRecentItem = Utils.castView(view, R.id.fragment_comic_recommend_recent_item, "field 'mRecentItem'", LinearLayout.class);
        view2131230902 = view;
        // The debouncing listener drops rapid repeat taps, so a double tap starts the recent
        // screen once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecent();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_comic_recommend_category_item, "field 'mCategoryItem' and method 'clickCategory'");
        target.mCategoryItem = Utils.castView(view, R.id.fragment_comic_recommend_category_item, "field 'mCategoryItem'", LinearLayout.class);
        view2131230897 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCategory();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_comic_recommend_rank_item, "field 'mRankItem' and method 'clickRank'");
        target.mRankItem = Utils.castView(view, R.id.fragment_comic_recommend_rank_item, "field 'mRankItem'", LinearLayout.class);
        view2131230901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRank();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragment target = this.target;
        // target is cleared before the fields are, so any later unbind call fails here instead of
        // working on a fragment that has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mJapanRecyclerView = null;
        target.mChinaRecyclerView = null;
        target.mRecommendRecyclerView = null;
        target.mHotRecyclerView = null;
        target.mRecentRecyclerView = null;
        target.mRecentItem = null;
        target.mCategoryItem = null;
        target.mRankItem = null;

        // Removing the listener drops the anonymous class, which holds the fragment, so the view
        // no longer keeps the fragment reachable.
        view2131230902.setOnClickListener(null);
        view2131230902 = null;
        view2131230897.setOnClickListener(null);
        view2131230897 = null;
        view2131230901.setOnClickListener(null);
        view2131230901 = null;
    }
}
