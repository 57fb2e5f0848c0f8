/*
 * Lists the comics of one category in a three-column grid with load-more paging. The title and
 * category label arrive as intent extras (see start), and ComicCategory turns the label into the
 * value sent with each request. initData fetches the first page, and each later scroll to the
 * footer calls loadComics again with the same category. The shared page counter decides whether
 * results replace or extend the adapter, and it only moves on after a full page of 36 items.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.config.ComicCategory;
import com.pelrevex.comic.ui.activity.base.TitleBarActivity;
import com.pelrevex.comic.ui.adapter.RecommendListAdapter;
import com.pelrevex.comic.usecase.bean.CategoryComicBean;
import com.pelrevex.comic.usecase.remote.client.task.CategoryComicUseCase;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.util.ToastUtils;
import com.pelrevex.comic.widget.GridSpacingDecoration;
import com.pelrevex.comic.widget.loadmore.LoadMoreRecyclerView;

public class CategoryComicActivity extends TitleBarActivity {
    @BindView(R.id.activity_comic_categorgy_list)
    LoadMoreRecyclerView mRecyclerView;
    /**
     * Both stay empty strings if no intent is delivered; getStringExtra can also leave them null
     * when an extra is missing.
     */
    private String categoryTitle = "";
    private String category = "";
    private RecommendListAdapter adapter;
    /**
     * One-based number of the next page to request; it only grows inside onData.
     */
    private int page = 1;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // These fields feed initTitleBar and initData, so they must be read before either of
            // those runs.
            categoryTitle = intent.getStringExtra("comic_category_title");
            String categoryLabel = intent.getStringExtra("comic_category");
            category = ComicCategory.getUrlByLabel(categoryLabel);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_list);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle(categoryTitle);
    }

    @Override
    protected void initViews() {
        adapter = new RecommendListAdapter(this);
        setupRecyclerView(mRecyclerView, adapter);
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadComics(category);
            }
        });
    }

    private void setupRecyclerView(RecyclerView recyclerView, final RecommendListAdapter listAdapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid has three columns. The position equal to the item count, one past the
                // last item, takes the full width, as does every position of an empty list, so
                // that row stands alone. For 7 items, positions 0 to 6 take one column each and
                // position 7 takes all three.
                if (adapter.getItemCount() == 0 || position == adapter.getItemCount()) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, DensityUtils.dp2px(10.0F), 3));
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        loadComics(category);
    }

    private void loadComics(String category) {
        CategoryComicUseCase categoryComicUseCase = new CategoryComicUseCase(category, page);
        // Only the first page shows the cached copy before the network result.
        categoryComicUseCase.setCacheEnabled(page == 1);
        subscribeUseCase(categoryComicUseCase, new ResponseSubscriber<CategoryComicBean>() {
            @Override
            protected void onData(CategoryComicBean data, int mode) {
                // Page 1 replaces whatever the list holds and later pages append, so a second
                // onData for page 1 does not duplicate rows.
                if (page == 1) {
                    adapter.setItems(data.categoryComicItems);
                } else {
                    adapter.addItems(data.categoryComicItems);
                }

                // Paging state changes only when mode is 2. Exactly 36 items keeps load-more on
                // and advances page, so 36 items on page 1 makes the next request page 2. Any
                // other count, 20 for instance, turns load-more off and leaves page unchanged.
                if (mode == 2) {
                    if (data.categoryComicItems.size() == 36) {
                        mRecyclerView.finishLoad(true);
                        page++;
                    } else {
                        mRecyclerView.finishLoad(false);
                    }
                }
            }

            @Override
            public void showError(int type, String msg) {
                ToastUtils.showToast(msg);
                // A failed page is asked for again on the next scroll to the footer.
                mRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The extras keys must match those read in handleIntent; category here is a label, not the
     * value sent in the request.
     */
    public static void start(Context context, String categoryTitle, String category) {
        Intent intent = new Intent(context, CategoryComicActivity.class);
        intent.putExtra("comic_category_title", categoryTitle);
        intent.putExtra("comic_category", category);
        context.startActivity(intent);
    }
}
