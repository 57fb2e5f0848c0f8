/*
 * Reuses RankComicActivity's layout, list and adapter, changing only the title and the data
 * source. super.initTitleBar sets the rank title first and setTitle here then replaces it;
 * initData is overridden whole, so RankUseCase never runs and RecentUseCase fills the inherited
 * adapter instead.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelrevex.comic.usecase.bean.RecentComicBean;
import com.pelrevex.comic.usecase.remote.client.task.RecentUseCase;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.util.ToastUtils;

/**
 * Recently updated comics (最近更新): the rank screen's list, filled from the update page; a row
 * opens the comic's detail screen.
 */
public class RecentComicActivity extends RankComicActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle("最近更新");
    }

    @Override
    protected void initData() {
        subscribeUseCase(new RecentUseCase(), new ResponseSubscriber<RecentComicBean>() {
            @Override
            protected void onData(RecentComicBean data, int mode) {
                // The cached list (mode 1) shows first and the network list (mode 2) replaces it.
                adapter.setItems(data.recentItems);
            }

            @Override
            public void showError(int type, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Its own start is needed because RankComicActivity.start always opens the rank screen's
     * class.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecentComicActivity.class);
        context.startActivity(intent);
    }
}
