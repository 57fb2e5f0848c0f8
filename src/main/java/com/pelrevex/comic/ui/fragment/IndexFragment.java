/*
 * Builds a home screen made of a banner carousel and five grid sections, each section with its own
 * adapter. initView creates the adapters and gives each RecyclerView a three-column grid whose
 * first cell fills a whole row. initData then starts one IndexUseCase request through the base
 * class's subscribe. On success, bindIndexInfo fills the banner and hands each list to its
 * section, hiding any section whose list is empty. Three shortcut rows open the recent or rank
 * screens, or switch the host activity to its search tab.
 */
package com.pelrevex.comic.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrevex.comic.R;
import com.pelrevex.comic.config.ComicCategory;
import com.pelrevex.comic.ui.adapter.RecommendComicAdapter;
import com.pelrevex.comic.ui.activity.ComicDetailActivity;
import com.pelrevex.comic.ui.activity.MainActivity;
import com.pelrevex.comic.ui.activity.RankComicActivity;
import com.pelrevex.comic.ui.activity.RecentComicActivity;
import com.pelrevex.comic.ui.fragment.base.BaseFragment;
import com.pelrevex.comic.usecase.remote.client.task.IndexUseCase;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.IndexInfoResponse;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.util.ToastUtils;
import com.pelrevex.comic.widget.HeaderGridSpacingDecoration;
import com.pelrevex.comic.widget.banner.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment {

    @BindView(R.id.banner_view_page)
    public Banner mBanner;
    @BindView(R.id.fragment_comic_recommend_japan_recyclerview)
    public RecyclerView mJapanRecyclerView;
    @BindView(R.id.fragment_comic_recommend_china_recyclerview)
    public RecyclerView mChinaRecyclerView;
    @BindView(R.id.fragment_comic_recommend_recommend_recyclerview)
    public RecyclerView mRecommendRecyclerView;
    @BindView(R.id.fragment_comic_recommend_hot_recyclerview)
    public RecyclerView mHotRecyclerView;
    @BindView(R.id.fragment_comic_recommend_recent_recyclerview)
    public RecyclerView mRecentRecyclerView;

    @BindView(R.id.fragment_comic_recommend_recent_item)
    LinearLayout mRecentItem;
    @BindView(R.id.fragment_comic_recommend_category_item)
    LinearLayout mCategoryItem;
    @BindView(R.id.fragment_comic_recommend_rank_item)
    LinearLayout mRankItem;

    /**
     * bindIndexInfo reads these five adapters when the response arrives, so they must already be
     * assigned by then; each one is created once per initView call.
     */
    private RecommendComicAdapter japanAdapter;
    private RecommendComicAdapter chinaAdapter;
    private RecommendComicAdapter recommendAdapter;
    private RecommendComicAdapter hotAdapter;
    private RecommendComicAdapter recentAdapter;


    /**
     * Takes no arguments and sets none, so every instance starts the same way and gets its content
     * only from the network request.
     */
    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_recommend;
    }

    @Override
    protected void initView(View rootView) {

        // Each section gets its own adapter, because bindSection gives every adapter a different
        // title and list.
        japanAdapter = new RecommendComicAdapter(getActivity());
        setupRecyclerView(mJapanRecyclerView, japanAdapter);

        chinaAdapter = new RecommendComicAdapter(getActivity());
        setupRecyclerView(mChinaRecyclerView, chinaAdapter);

        recommendAdapter = new RecommendComicAdapter(getActivity());
        setupRecyclerView(mRecommendRecyclerView, recommendAdapter);

        hotAdapter = new RecommendComicAdapter(getActivity());
        setupRecyclerView(mHotRecyclerView, hotAdapter);

        recentAdapter = new RecommendComicAdapter(getActivity());
        setupRecyclerView(mRecentRecyclerView, recentAdapter);
    }

    private void setupRecyclerView(RecyclerView recyclerView, RecommendComicAdapter comicAdapter) {
        // Three columns per row. The lookup gives position 0 all three spans and every later
        // position one. With seven items, position 0 fills row one, and positions 1–3 and 4–6 fill
        // the next two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // 设置图片的占据格数
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                            @Override
                                            public int getSpanSize(int position) {
                                                switch (position) {
                                                    case 0:
                                                        return 3;
                                                    default:
                                                        return 1;
                                                }
                                            }
                                        }
        );
        recyclerView.setLayoutManager(layoutManager);
        //设置item的间隔
        HeaderGridSpacingDecoration decoration = new HeaderGridSpacingDecoration(getActivity(), DensityUtils
                .dp2px(8.0F), 3);
        // The spacing is 8dp converted to pixels. The last argument is the same column count of 3
        // as the layout manager, so the gaps line up with the grid.
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(comicAdapter);

    }

    @OnClick(R.id.fragment_comic_recommend_recent_item)
    public void clickRecent() {
        // Opens the recent-updates screen from this fragment's activity and leaves this fragment
        // as it is.
        RecentComicActivity.start(getActivity());
    }

    @OnClick(R.id.fragment_comic_recommend_category_item)
    public void clickCategory() {
        // The host must be a MainActivity, or this cast throws ClassCastException; here the
        // category row switches tabs instead of opening a new screen.
        MainActivity activity = (MainActivity) getActivity();
        activity.showSearchTab();
    }

    @OnClick(R.id.fragment_comic_recommend_rank_item)
    public void clickRank() {
        RankComicActivity.start(getActivity());
    }

    @Override
    protected void initData() {
        loadIndexInfo();
    }

    private void loadIndexInfo() {
        // A single request loads all of the home content. Success fills every section at once, and
        // failure only shows the message in a toast, so the views keep whatever they already held.
        subscribe(new IndexUseCase(), new ResponseSubscriber<IndexInfoResponse>() {
            @Override
            protected void onData(IndexInfoResponse data, int index) {
                bindIndexInfo(data);
            }

            @Override
            public void showError(int errCode, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void bindIndexInfo(IndexInfoResponse data) {
        // 首页
        final List<ComicItemBean> banners = data.bannerBeans;

        // Both lists are filled in banner order, so a click position reported by the carousel
        // indexes banners directly.
        List<String> imageUrls = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (ComicItemBean banner : banners) {
            imageUrls.add(banner.imageUrl);
            titles.add(banner.title);
        }
        mBanner.setBannerStyle(5);
        //设置标题集合
        mBanner.setBannerTitles(titles);
        // Pages are loaded with Glide and change every 3000 ms once start is called. The listener
        // keeps the final banners list, so a tap on page 2 opens the detail screen for
        // banners.get(2) with its title and link.
        mBanner.setImages(imageUrls).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ComicItemBean banner = banners.get(position);
                ComicDetailActivity.start(getActivity(), banner.title, banner.linkUrl);
            }
        }).setDelayTime(3000).start();

        // Each section gets a header title and a "more" label. The first two labels come from
        // ComicCategory; the other three are fixed strings.
        bindSection(mJapanRecyclerView, japanAdapter, "日漫精选", ComicCategory.RIBEN.label, data.japanBeans);
        bindSection(mChinaRecyclerView, chinaAdapter, "经典国漫", ComicCategory.ZHONGGUO.label, data.chinaBeans);
        bindSection(mRecommendRecyclerView, recommendAdapter, "推荐漫画", "排行", data.recommendBeans);
        bindSection(mHotRecyclerView, hotAdapter, "热门漫画", "排行", data.hotBeans);
        bindSection(mRecentRecyclerView, recentAdapter, "最近更新", "更新", data.recentBeans);
    }

    private void bindSection(RecyclerView recyclerView, RecommendComicAdapter adapter, String headTitle, String
            moreTitle, List<ComicItemBean> list) {
        // An empty list hides the grid. A non-empty list makes it visible again, so a later
        // response with data brings back a section that an earlier one had hidden.
        if (CollectionUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(headTitle, moreTitle, list);
        }
    }
}
