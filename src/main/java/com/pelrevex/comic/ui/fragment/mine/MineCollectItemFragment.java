/*
 * Shows collected comics in a three-column grid and reloads them whenever a RefreshCollectEvent is
 * posted. initView builds the RecyclerView with its grid layout, spacing and adapter. initData
 * asks CollectComicManager for every entry and passes each list it emits to the adapter. The
 * fragment registers with the default EventBus in onCreate and unregisters in onDestroy, so it
 * receives refresh events for its whole lifetime. The loading callback uses adapter, so it depends
 * on initView having created the adapter before any list arrives.
 */
package com.pelrevex.comic.ui.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.db.bean.CollectComic;
import com.pelrevex.comic.db.manager.CollectComicManager;
import com.pelrevex.comic.event.RefreshCollectEvent;
import com.pelrevex.comic.ui.adapter.CollectComicAdapter;
import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.widget.GridSpacingDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MineCollectItemFragment extends MineBaseFragment {

    /**
     * Filled in by MineCollectItemFragment_ViewBinding, which sets it back to null on unbind.
     */
    @BindView(R.id.fragment_comic_mine_child_recyclerview)
    RecyclerView mRecyclerView;

    private CollectComicAdapter adapter;

    public static MineCollectItemFragment newInstance() {
        return new MineCollectItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_mine_child_collect;
    }

    @Override
    protected void initView(View rootView) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // The spacing is 10dp converted to pixels, and the span count of 3 must match the layout
        // manager's, or the gaps are worked out for the wrong number of columns.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), DensityUtils.dp2px(10.0F), 3));
        adapter = new CollectComicAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {

        // Completion and errors are ignored, so a failed load leaves the adapter showing whatever
        // it held before.
        CollectComicManager.getInstance().getAll(new Subscriber<List<CollectComic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CollectComic> collectComics) {
                updateAdapter(collectComics);
            }


            public void updateAdapter(List<CollectComic> list) {
                adapter.setItems(list);
            }
        });

    }

    /**
     * Delivered on the main thread, so the reload and the adapter update both start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCollect(RefreshCollectEvent event) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so a recreated view still gets refresh events.
        EventBus.getDefault().unregister(this);
    }
}
