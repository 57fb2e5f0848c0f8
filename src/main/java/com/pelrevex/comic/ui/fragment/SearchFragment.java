/*
 * Shows a grid of comics for one category and sort order, loaded page by page, with a row of
 * category labels, a sort radio group and a search bar that opens the search screen. Label taps,
 * sort changes and scrolling to the list's footer all lead into loadComics, which reads the shared
 * fields category, categoryUrl, page and sortType to build a CategoryComicUseCase and writes the
 * result into comicAdapter. initView must run before initData, because the first load in initData
 * uses the views and adapter that initView sets up; BaseFragment calls them in that order. The
 * toolbar fades in as the app bar collapses.
 */
package com.pelrevex.comic.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.pelrevex.comic.R;
import com.pelrevex.comic.config.ComicCategory;
import com.pelrevex.comic.ui.activity.SearchActivity;
import com.pelrevex.comic.ui.adapter.BaseListAdapter;
import com.pelrevex.comic.ui.adapter.CategoryLabelAdapter;
import com.pelrevex.comic.ui.adapter.RecommendListAdapter;
import com.pelrevex.comic.ui.fragment.base.BaseFragment;
import com.pelrevex.comic.usecase.remote.client.task.CategoryComicUseCase;
import com.pelrevex.comic.usecase.bean.CategoryComicBean;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.util.ToastUtils;
import com.pelrevex.comic.widget.GridSpacingDecoration;
import com.pelrevex.comic.widget.loadmore.LoadMoreRecyclerView;

import java.util.Arrays;

/**
 * 分类 或 高级搜索页
 */
public class SearchFragment extends BaseFragment {

    @BindView(R.id.fragment_comic_search_app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.fragment_comic_search_tool_bar)
    RelativeLayout mToolBar;
    @BindView(R.id.fragment_comic_search_tool_bar_text)
    TextView titleBarText;
    @BindView(R.id.fragment_comic_search_layout)
    LinearLayout titleBarLayout;
    @BindView(R.id.fragment_comic_search_bar)
    TextView searchBar;
    @BindView(R.id.fragment_comic_search_categpry_list)
    LoadMoreRecyclerView categoryRecyclerView;
    @BindView(R.id.fragment_comic_search_categpry_labels)
    RecyclerView labelsView;
    @BindView(R.id.fragment_comic_search_sort_group)
    RadioGroup sortGroup;
    @BindView(R.id.fragment_comic_search_sort_hot)
    RadioButton hotButton;
    @BindView(R.id.fragment_comic_search_sort_update)
    RadioButton updateButton;
    @BindView(R.id.fragment_comic_search_sort_post)
    RadioButton postButton;

    /**
     * Holds the comics shown in the 3-column grid; page 1 results replace its items and later
     * pages are appended.
     */
    private RecommendListAdapter comicAdapter;
    /**
     * Label of the selected category, shown in the title; it starts at the ALL category and is
     * kept when the view is recreated.
     */
    private String category = ComicCategory.ALL.label;
    /**
     * Number of the next page to request; it goes back to 1 on each new category or sort and rises
     * only after a full page arrives.
     */
    private int page = 1;
    /**
     * Empty until initData or a label tap fills it from ComicCategory.getUrlByLabel.
     */
    private String categoryUrl = "";
    /**
     * 0 is the hot sort, 1 update and 2 post; the value is passed unchanged to
     * CategoryComicUseCase and also picks the sort word in the title.
     */
    private int sortType = 0;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_search;
    }

    @Override
    protected void initView(View rootView) {

        // 状态栏兼容
        if (needsStatusBarPadding()) {
            int statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
            titleBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        // The fragment itself is the listener, so taps go through BaseFragment.onClick to
        // onViewClick.
        searchBar.setOnClickListener(this);

        comicAdapter = new RecommendListAdapter(getActivity());
        setupCategoryList(categoryRecyclerView, comicAdapter);
        // Reaching the list's footer requests the page held in page, which onData has already
        // moved past the last full page.
        categoryRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComics();
            }
        });

        // 分类
        GridLayoutManager labelsLayoutManager = new GridLayoutManager(getActivity(), 8);
        // Labels sit 8 to a row with 5dp gaps, and the decoration's column count matches the
        // layout manager's 8.
        labelsView.setLayoutManager(labelsLayoutManager);
        labelsView.addItemDecoration(
                new GridSpacingDecoration(getActivity(), DensityUtils.dp2px(5), 8));
        CategoryLabelAdapter labelAdapter = new CategoryLabelAdapter(getActivity());
        labelsView.setAdapter(labelAdapter);
        // Every ComicCategory value becomes a label, in declaration order.
        labelAdapter.setItems(Arrays.asList(ComicCategory.values()));

        labelAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                if (item instanceof ComicCategory) {
                    ComicCategory comicCategory = (ComicCategory) item;
                    // Picking a label starts over at page 1 of that category, so onData replaces
                    // the list instead of appending to it.
                    page = 1;
                    category = comicCategory.label;
                    categoryUrl = ComicCategory.getUrlByLabel(comicCategory.label);
                    loadComics();
                }
            }
        });

        // 排序
        hotButton.setChecked(true);
        // The hot button is checked before this listener is set, so that default does not start a
        // load of its own; initData makes the first one.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.fragment_comic_search_sort_hot) {
                    sortType = 0;
                } else if (checkedId == R.id.fragment_comic_search_sort_update) {
                    sortType = 1;
                } else if (checkedId == R.id.fragment_comic_search_sort_post) {
                    sortType = 2;
                }
                // Any sort change restarts paging, so the first page in the new order replaces the
                // list.
                page = 1;
                loadComics();
            }
        });

        // toolbar渐变动画
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // 最顶部透明，向上过程中逐渐显示
                if (verticalOffset == 0) {
                    mToolBar.setAlpha(0);
                } else {
                    // verticalOffset runs from 0 down to minus the total scroll range, so the
                    // ratio is rounded to tenths and made positive: an offset of -45 over a range
                    // of 100 gives round(-4.5) = -4, which is alpha 0.4, and a fully collapsed bar
                    // gives 1.0.
                    float alpha = Math.abs(
                            Math.round(10.0f * verticalOffset / totalScrollRange)) / 10.0f;
                    mToolBar.setAlpha(alpha);
                }
            }
        });
    }

    private void setupCategoryList(RecyclerView recyclerView, RecommendListAdapter adapter) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Comic cells take one of the 3 columns. A position equal to the adapter's item
                // count, one past its last comic, takes all 3, and so does every position while
                // the adapter is empty. With 36 comics, positions 0–35 get 1 and position 36 gets
                // 3.
                if ((comicAdapter.getItemCount() != 0) &&
                        (position != comicAdapter.getItemCount())) {
                    return 1;
                }
                return 3;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // The 10dp gaps are laid out over 3 columns, matching the grid's span count.
        recyclerView.addItemDecoration(
                new GridSpacingDecoration(getActivity(), DensityUtils.dp2px(10), 3));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // Only the search bar is handled here; it opens SearchActivity.
        if (viewId == R.id.fragment_comic_search_bar) {
            SearchActivity.start(getActivity());
        }
    }

    @Override
    protected void initData() {
        // The title shows category, which a recreated view keeps, so the list loads that same
        // category for the title and the list to agree.
        categoryUrl = ComicCategory.getUrlByLabel(category);
        page = 1;
        loadComics();
    }

    private void loadComics() {
        // Maps sortType to the sort word in the title, so sortType 0 shows the category label, " -
        // " and the hot word; any other value leaves the word blank.
        String sortStr = "";
        if (sortType == 0) {
            sortStr = "人气";
        } else if (sortType == 1) {
            sortStr = "更新";
        } else if (sortType == 2) {
            sortStr = "发布";
        }
        titleBarText.setText(category + " - " + sortStr);

        CategoryComicUseCase categoryUseCase = new CategoryComicUseCase(categoryUrl, page, sortType);
        // Only the first page may come from cache; later pages have caching turned off.
        categoryUseCase.setCacheEnabled(page == 1);

        subscribe(categoryUseCase, new ResponseSubscriber<CategoryComicBean>() {
            @Override
            protected void onData(CategoryComicBean data, int resultType) {

                // page still holds the number that was requested, since it is raised only below,
                // so page 1 replaces the list and scrolls to its top while later pages are
                // appended.
                if (page == 1) {
                    comicAdapter.setItems(data.categoryComicItems);
                    categoryRecyclerView.scrollToPosition(0);
                } else {
                    comicAdapter.addItems(data.categoryComicItems);
                }

                // Paging state changes only for resultType 2; for other result types the footer is
                // not finished and page stays the same.
                if (resultType == 2) {
                    // 满36条视为还有下一页
                    if (data.categoryComicItems.size() == 36) {
                        // A full page keeps loading more and moves page on: page 1 returning 36
                        // comics makes the next scroll request page 2, while fewer than 36 ends
                        // loading more.
                        categoryRecyclerView.finishLoad(true);
                        page++;
                    } else {
                        categoryRecyclerView.finishLoad(false);
                    }
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // A failed page is asked for again on the next scroll to the footer.
                categoryRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only page is reset; category, categoryUrl and sortType are kept for the recreated view.
        page = 1;
    }
}
