/*
 * Shows the rank list. initViews sets up a vertical RecyclerView with dividers and a
 * CategoryResultAdapter, and initData starts RankUseCase through subscribeUseCase, whose
 * subscriber puts each delivered list into the adapter and toasts errors. The adapter field is
 * protected so RecentComicActivity can reuse the same screen and fill it from another use case.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.base.TitleBarActivity;
import com.pelrevex.comic.ui.adapter.CategoryResultAdapter;
import com.pelrevex.comic.usecase.bean.RankComicBean;
import com.pelrevex.comic.usecase.remote.client.task.RankUseCase;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Ranked comics (排行榜) as one list; a row opens the comic's detail screen.
 */
public class RankComicActivity extends TitleBarActivity {
    private RecyclerView mRecyclerView;
    protected CategoryResultAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_comic);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle("排行榜");
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_rank_comic_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider colour comes from the theme line colour resource through the base class's
        // getColorRes.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getColorRes(R.color.comic_theme_line_color)).build());
        adapter = new CategoryResultAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadRank();
    }

    private void loadRank() {
        // onData receives a mode with each delivery, so the subscriber can be called more than
        // once for one load; every call sets the adapter's items again.
        subscribeUseCase(new RankUseCase(), new ResponseSubscriber<RankComicBean>() {
            @Override
            protected void onData(RankComicBean data, int mode) {
                // The cached list (mode 1) shows first and the network list (mode 2) replaces it.
                adapter.setItems(data.rankItems);
            }

            // An error only shows a toast; the list keeps whatever was last set, and onCompleted
            // has no work to do.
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
     * No extras are needed, since the list is loaded by initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RankComicActivity.class);
        context.startActivity(intent);
    }
}
