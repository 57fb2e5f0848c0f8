/*
 * Runs the search screen: a keyword box above two idle panels, recent history labels and
 * recommended comics, which give way to a paged result list once text is typed. initData fills
 * both panels, one from the history store and one from a category request. Enter and history
 * labels go through performSearch, which resets paging and stores the keyword. Load-more calls
 * doSearch directly, and the two share searchKeyword and currentPage. The text watcher decides
 * which view shows by reading historySearches and recommendComics, so those fields must match what
 * the panels display. Recommendation cards and labels open ComicDetailActivity.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.donkingliang.labels.LabelsView;
import com.gyf.barlibrary.ImmersionBar;
import com.pelrevex.comic.R;
import com.pelrevex.comic.config.ComicCategory;
import com.pelrevex.comic.db.bean.HistorySearch;
import com.pelrevex.comic.db.manager.HistorySearchManager;
import com.pelrevex.comic.ui.adapter.SearchResultAdapter;
import com.pelrevex.comic.ui.activity.base.BaseActivity;
import com.pelrevex.comic.usecase.remote.client.task.CategoryComicUseCase;
import com.pelrevex.comic.usecase.remote.client.task.SearchComicUseCase;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.usecase.bean.CategoryComicBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.SearchResponse;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.ImageLoader;
import com.pelrevex.comic.util.ToastUtils;
import com.pelrevex.comic.widget.loadmore.LoadMoreRecyclerView;

import java.util.List;

import rx.Subscriber;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.activity_search_title_layout)
    LinearLayout titleBarLayout;
    @BindView(R.id.activity_search_title_back_btn)
    ImageView backBtn;
    @BindView(R.id.activity_search_title_edit)
    EditText searchEdit;
    @BindView(R.id.activity_search_title_edit_clear)
    ImageView searchClearImg;
    @BindView(R.id.activity_search_history_layout)
    RelativeLayout historyLayout;
    @BindView(R.id.activity_search_history_clear)
    ImageView clearImage;
    @BindView(R.id.activity_search_history_label)
    LabelsView historyLabel;
    @BindView(R.id.activity_search_recommend_layout)
    RelativeLayout recommendLayout;
    @BindView(R.id.activity_search_recommend_refresh)
    ImageView refreshImage;
    /**
     * The three fixed recommendation cards. Each is a container holding the
     * item_recommend_comic_list image and title views that bindRecommendItem looks up.
     */
    @BindView(R.id.activity_search_recommend_list_item1)
    ViewGroup recommendItem1;
    @BindView(R.id.activity_search_recommend_list_item2)
    ViewGroup recommendItem2;
    @BindView(R.id.activity_search_recommend_list_item3)
    ViewGroup recommendItem3;
    @BindView(R.id.activity_search_recommend_label)
    LabelsView recommendLabels;
    @BindView(R.id.activity_search_result_list)
    LoadMoreRecyclerView searchResultListView;

    /**
     * Last loaded history list, or null after the history is cleared. The text watcher shows the
     * history panel only when this is non-empty.
     */
    private List<HistorySearch> historySearches;
    /**
     * Up to 10 recommended comics, held as a subList view of the response list. Only the text
     * watcher reads it, to decide whether the recommendation panel comes back.
     */
    private List<ComicItemBean> recommendComics;

    private SearchResultAdapter resultAdapter;

    /**
     * Keyword of the running search. Load-more reuses it instead of re-reading the edit box, so
     * editing the text without pressing Enter does not change later pages.
     */
    private String searchKeyword = "";
    /**
     * Next page to request. It is reset to 1 by performSearch and grows only after a type-2
     * response that is not the last page. Page 1 also decides the loading dialog and caching.
     */
    private int currentPage = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initViews() {
        // When the status bar is enabled, the title bar gets top padding equal to the status bar
        // height so its content starts below the bar.
        if (isStatusBarEnabled()) {
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            titleBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only the ACTION_DOWN of Enter starts a search, so the matching ACTION_UP
                    // does not run a second one.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager imn = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imn.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Trimming turns a keyword of only spaces into an empty one, which
                        // doSearch stops at its toast.
                        String keyword = searchEdit.getText().toString().trim();
                        performSearch(keyword);
                    }
                }
                // Returning false leaves the key event to the EditText's own handling as well.
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text at all switches to the result list and hides both panels, even before a
                // search has run. The clear icon is only touched when its visibility differs.
                if (s.length() > 0) {
                    if (searchClearImg.getVisibility() == View.GONE) {
                        searchClearImg.setVisibility(View.VISIBLE);
                    }

                    searchResultListView.setVisibility(View.VISIBLE);

                    historyLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);
                } else {
                    if (searchClearImg.getVisibility() == View.VISIBLE) {
                        searchClearImg.setVisibility(View.GONE);
                    }

                    searchResultListView.setVisibility(View.GONE);

                    // With no text, each panel returns only if its backing list has items. A
                    // failed recommendation load leaves recommendComics as it was.
                    historyLayout.setVisibility(CollectionUtils.isEmpty(historySearches) ? View.GONE : View.VISIBLE);
                    recommendLayout.setVisibility(CollectionUtils.isEmpty(recommendComics) ? View.GONE : View.VISIBLE);
                }
            }
        });

        // The activity itself is the click listener, and onViewClick switches on the ids of these
        // four views.
        backBtn.setOnClickListener(this);
        searchClearImg.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        refreshImage.setOnClickListener(this);

        searchResultListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getColorRes(R.color.comic_theme_line_color))
                .build());
        resultAdapter = new SearchResultAdapter(this);
        searchResultListView.setAdapter(resultAdapter);
        searchResultListView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests currentPage for the stored searchKeyword. doSearch already advanced
                // currentPage when the previous page arrived.
                doSearch(searchKeyword);
            }
        });
    }

    @Override
    protected void onViewClick(int viewId) {
        super.onViewClick(viewId);

        switch (viewId) {
            case R.id.activity_search_title_back_btn:
                InputMethodManager imn = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imn.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.activity_search_title_edit_clear:
                // Emptying the text runs the watcher's empty branch, which hides results and
                // restores the panels. searchKeyword and currentPage are left unchanged.
                searchEdit.setText("");
                break;
            case R.id.activity_search_history_clear:
                // Every stored row goes, not only the ten loaded: a keyword searched again on this
                // screen is stored under a new id. Emptying historySearches keeps the panel hidden
                // when the input is cleared later.
                HistorySearchManager.getInstance().getAll(new Subscriber<List<HistorySearch>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<HistorySearch> all) {
                        // All loaded rows are passed to delete as one array.
                        HistorySearchManager.getInstance().delete(all.toArray(new HistorySearch[0]));
                    }
                });
                // These lines sit outside the subscriber, so the panel hides whether or not the
                // delete succeeds. onError does nothing.
                historySearches = null;
                historyLayout.setVisibility(View.GONE);
                break;
            case R.id.activity_search_recommend_refresh:
                // Reruns the same request as initData, rebinding the cards and labels.
                loadRecommend();
                break;
        }
    }


    @Override
    protected void initData() {
        // History and recommendations load independently, so either panel can appear first.
        loadHistory();
        loadRecommend();
    }

    private void loadHistory() {
        // Asks the store with a count of 10. The raw Subscriber delivers an Object, which onNext
        // casts to a list of HistorySearch.
        HistorySearchManager.getInstance().getItems(10, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                showHistory((List<HistorySearch>) o);
            }

            // Keeps the list for the text watcher. A null or empty list hides the panel; otherwise
            // each entry's result text becomes a label.
            public void showHistory(List<HistorySearch> historySearchList) {
                historySearches = historySearchList;

                if (CollectionUtils.isEmpty(historySearchList)) {
                    historyLayout.setVisibility(View.GONE);
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyLabel.setLabels(historySearchList, new LabelsView.LabelTextProvider<HistorySearch>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, HistorySearch data) {
                            return data.result;
                        }
                    });
                    historyLabel.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(TextView label, Object data, int position) {
                            // A tapped label reruns its keyword through performSearch, which
                            // stores it in history again. The edit box text is not changed, so the
                            // watcher never fires and the result list is made visible by
                            // doSearch's onData instead.
                            if (data instanceof HistorySearch) {
                                HistorySearch historySearch = (HistorySearch) data;
                                performSearch(historySearch.result);
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadRecommend() {
        // Recommendations come from the URL tied to ComicCategory.ALL's label.
        String url = ComicCategory.getUrlByLabel(ComicCategory.ALL.label);

        CategoryComicUseCase categoryComicUseCase = new CategoryComicUseCase(url, 1, 0);
        // Caching follows the search's currentPage, so it stays on unless a search has moved past
        // page 1.
        categoryComicUseCase.setCacheEnabled(currentPage == 1);
        subscribeUseCase(categoryComicUseCase, new ResponseSubscriber<CategoryComicBean>() {
            @Override
            protected void onData(CategoryComicBean response, int type) {
                // A null response or an empty item list hides the panel but does not clear
                // recommendComics.
                if (response == null || CollectionUtils.isEmpty(response.categoryComicItems)) {
                    recommendLayout.setVisibility(View.GONE);
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);

                    // Caps the list at 10. With 25 items, num is 10: three fill the fixed cards
                    // and seven become labels. With 6 items, three cards and three labels. With
                    // two, two cards and no labels.
                    int num = CollectionUtils.size(response.categoryComicItems) >= 10 ? 10 : CollectionUtils.size(response.categoryComicItems);
                    List<ComicItemBean> comicItemBeanList = response.categoryComicItems.subList(0, num);
                    recommendComics = comicItemBeanList;

                    // Index 0 exists because the empty case was handled above. Cards 2 and 3 are
                    // bound only when enough items exist; otherwise they keep whatever they showed
                    // before.
                    bindRecommendItem(recommendItem1, comicItemBeanList.get(0));
                    if (num > 1) {
                        bindRecommendItem(recommendItem2, comicItemBeanList.get(1));
                    }
                    if (num > 2) {
                        bindRecommendItem(recommendItem3, comicItemBeanList.get(2));
                    }

                    // min keeps the start index from passing num: with two items this is
                    // subList(2, 2), an empty label list.
                    List<ComicItemBean> labelComics = comicItemBeanList.subList(Math.min(3, num), num);
                    recommendLabels.setLabels(labelComics, new LabelsView.LabelTextProvider<ComicItemBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, ComicItemBean data) {
                            return data.title;
                        }
                    });
                    recommendLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(TextView label, Object data, int position) {
                            // The listener receives Object, so the instanceof check guards the
                            // cast.
                            if (data instanceof ComicItemBean) {
                                ComicItemBean comicItemBean = (ComicItemBean) data;
                                ComicDetailActivity.start(SearchActivity.this, comicItemBean.title, comicItemBean.linkUrl);
                            }
                        }
                    });
                }
            }

            @Override
            public void showError(int code, String msg) {
                // Errors hide the panel and show the message. recommendComics keeps any earlier
                // list.
                recommendLayout.setVisibility(View.GONE);
                ToastUtils.showToast(msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Fills one fixed card: loads the image from imageUrl, sets the title, and makes the whole
     * card open ComicDetailActivity with title and linkUrl. comicItemBean is final so the listener
     * can capture it, and each call replaces the card's previous listener.
     */
    private void bindRecommendItem(ViewGroup item, final ComicItemBean comicItemBean) {
        ImageView imageView = (ImageView) item.findViewById(R.id.item_recommend_comic_list_image);
        TextView titleText = (TextView) item.findViewById(R.id.item_recommend_comic_list_title);

        ImageLoader.loadImage(this, comicItemBean.imageUrl, imageView);
        titleText.setText(comicItemBean.title);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicDetailActivity.start(SearchActivity.this, comicItemBean.title, comicItemBean.linkUrl);
            }
        });
    }

    /**
     * Page and keyword are reset even for an empty keyword. History is written only when the
     * keyword is non-empty, before any results arrive. An empty one goes on to doSearch, which
     * asks for a keyword.
     */
    private void performSearch(String keyword) {
        currentPage = 1;
        searchKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            HistorySearch historySearch = new HistorySearch();
            historySearch.result = keyword;
            HistorySearchManager.getInstance().insert(new HistorySearch[]{historySearch});
        }
        doSearch(keyword);
    }

    private void doSearch(String keyword) {
        // An empty keyword shows a toast and returns before any request, so the list and paging
        // stay as they were.
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入要搜索的关键字");
            return;
        }

        // Only the first page shows the loading dialog; later pages arrive through load-more.
        if (currentPage == 1) {
            getLoadingDialog();
        }
        SearchComicUseCase searchComicUseCase = new SearchComicUseCase(keyword, currentPage);
        // Only page 1 may be served from cache.
        searchComicUseCase.setCacheEnabled(currentPage == 1);
        subscribeUseCase(searchComicUseCase, new ResponseSubscriber<SearchResponse>() {
            @Override
            protected void onData(SearchResponse response, int type) {
                searchResultListView.setVisibility(View.VISIBLE);

                // Page 1 replaces the adapter's items, so a new search drops old results; later
                // pages are appended.
                if (currentPage == 1) {
                    resultAdapter.setItems(response.searchItems);
                } else {
                    resultAdapter.appendItems(response.searchItems);
                }

                // paging state is only updated for responses of type 2
                if (type == 2) {
                    // Example: with totalPage 3 and page 1 loaded, finishLoad(true) runs and
                    // currentPage becomes 2. Once page 3 arrives, currentPage equals totalPage and
                    // finishLoad(false) ends paging.
                    if (currentPage == response.totalPage) {
                        searchResultListView.finishLoad(false);
                    } else {
                        searchResultListView.finishLoad(true);
                        currentPage++;
                    }
                }
            }

            @Override
            public void showError(int code, String msg) {
                ToastUtils.showToast(msg);
                // A failed page is asked for again on the next scroll to the footer.
                searchResultListView.setLoadingMore(false);
            }

            @Override
            public void onCompleted() {
                // Dismisses the dialog on completion, including for later pages where none was
                // shown.
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Opens the screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

}
