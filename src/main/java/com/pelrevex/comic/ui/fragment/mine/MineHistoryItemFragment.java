/*
 * Shows reading history as a vertical list with dividers and reloads it whenever a
 * RefreshHistoryEvent is posted. initView sets up the RecyclerView, divider and adapter. initData
 * fetches every entry from HistoryComicManager and passes each emitted list to the adapter. The
 * fragment registers with the default EventBus in onCreate and unregisters in onDestroy, so
 * refreshes reach it for its whole lifetime. The loading callback uses adapter, so it depends on
 * initView having run first.
 */
package com.pelrevex.comic.ui.fragment.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.db.bean.HistoryComic;
import com.pelrevex.comic.db.manager.HistoryComicManager;
import com.pelrevex.comic.event.RefreshHistoryEvent;
import com.pelrevex.comic.ui.adapter.HistoryComicAdapter;
import com.pelrevex.comic.util.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MineHistoryItemFragment extends MineBaseFragment {
    /**
     * Bound by MineHistoryItemFragment_ViewBinding and set to null again on unbind.
     */
    @BindView(R.id.fragment_comic_mine_child_recyclerview)
    RecyclerView mRecyclerView;

    private HistoryComicAdapter adapter;

    public static MineHistoryItemFragment newInstance() {
        return new MineHistoryItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_mine_child_history;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The divider uses the theme line colour and is inset 10dp on the left and 0 on the right,
        // converted to pixels.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(ContextCompat.getColor(getActivity
                (), R.color
                .comic_theme_line_color)).margin(DensityUtils.dp2px(10.0F), 0).build());
        adapter = new HistoryComicAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        // Completion and errors are ignored, so a failed query leaves the current list on screen
        // unchanged.
        HistoryComicManager.getInstance().getAll(new Subscriber<List<HistoryComic>>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<HistoryComic> historyComics) {
                updateAdapter(historyComics);
            }

            public void updateAdapter(List<HistoryComic> list) {
                adapter.setItems(list);
            }
        });

    }

    /**
     * Runs on the main thread, so the reload and adapter update start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHistory(RefreshHistoryEvent event) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so a recreated view still gets refresh events.
        EventBus.getDefault().unregister(this);
    }
}
