/*
 * Shows one comic's detail page: the cover, title, author and type, the description, a collect
 * toggle, a read button and one chapter grid per chapter group. Every onResumed runs three
 * separate lookups keyed by comicLinkUrl: whether the comic is collected, the saved read record,
 * and the detail itself, which is kept in detail and drawn by showDetail. The read button and the
 * chapter grids both depend on readRecord, and a ReadRecordHolder event arriving through EventBus
 * between onCreate and onDestroy replaces that record and redraws the chapters. Collect changes go
 * through setCollected to CollectComicManager.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pelrevex.comic.R;
import com.pelrevex.comic.db.bean.ReadRecord;
import com.pelrevex.comic.db.manager.CollectComicManager;
import com.pelrevex.comic.db.manager.ReadRecordManager;
import com.pelrevex.comic.event.RefreshCollectEvent;
import com.pelrevex.comic.event.ReadRecordHolder;
import com.pelrevex.comic.ui.activity.base.BaseActivity;
import com.pelrevex.comic.ui.activity.read.ReaderActivity;
import com.pelrevex.comic.ui.adapter.ChapterListAdapter;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.usecase.bean.ComicDetailBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.remote.client.task.ComicDetailUseCase;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.util.ImageLoader;
import com.pelrevex.comic.util.ToastUtils;
import com.pelrevex.comic.widget.HeaderGridSpacingDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ComicDetailActivity extends BaseActivity {

    /**
     * The binding class assigns these annotated fields directly, so none of them can be private.
     */
    @BindView(R.id.activity_comic_detail_app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.activity_comic_detail_top_title_text)
    TextView mTopTitleText;

    @BindView(R.id.activity_comic_detail_top_image)
    public ImageView mComicImageView;
    @BindView(R.id.activity_comic_detail_top_title)
    public TextView mTitleTextView;
    @BindView(R.id.activity_comic_detail_top_subtitle)
    public TextView mTypeTextView;
    @BindView(R.id.activity_comic_detail_top_back_btn)
    public ImageView mBackBtn;

    @BindView(R.id.activity_comic_detail_star_btn)
    public LikeButton mCollectBtn;
    @BindView(R.id.activity_comic_detail_star_btn_text)
    public TextView mCollectBtnText;
    @BindView(R.id.activity_comic_detail_read_btn)
    public TextView mReadBtn;

    @BindView(R.id.activity_comic_detail_desc)
    public TextView mDescTextView;
    @BindView(R.id.activity_comic_detail_chapters_container)
    public LinearLayout mChaptersContainer;

    /**
     * Both come from intent extras in handleIntent and stay null if no intent is delivered;
     * comicLinkUrl keys every lookup in onResumed.
     */
    private String comicLinkUrl;
    private String comicTitle;
    /**
     * The last detail delivered by ComicDetailUseCase, or null until then; doRead, setCollected
     * and synsRecord do nothing while it is null.
     */
    private ComicDetailBean detail;
    /**
     * The saved reading position for this comic, or null when none is stored; it is set by the
     * read-record lookup in onResumed and by synsRecord.
     */
    private ReadRecord readRecord;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            comicLinkUrl = intent.getStringExtra("comicLinkUrl");
            comicTitle = intent.getStringExtra("comicTitle");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);
        // This registration pairs with the unregister call in onDestroy; between the two,
        // synsRecord receives ReadRecordHolder events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // Until the detail arrives, both titles show the title passed in the intent; showDetail
        // later overwrites the large one with the detail's own title.
        mTopTitleText.setText(comicTitle);
        mTitleTextView.setText(comicTitle);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully open and falls to minus the total
                // scroll range when it is fully collapsed, so percentage runs from 0 to -1.
                int scrollRange = appBarLayout.getTotalScrollRange();
                int numerator = verticalOffset;                                 // 分子：verticalOffset
                int denominator = scrollRange;                                  // 分母: scrollRange
                float percentage = (float) numerator / (float) denominator;     // 百分比
                if (verticalOffset == 0) {
                    mTopTitleText.setAlpha(0.0f);
                } else {
                    // Math.round yields an int and the division is integer division, so alpha
                    // comes out as 0 or 1. With a range of 100, an offset of -50 gives -0.5, which
                    // rounds to 0 and keeps the small title hidden. An offset of -60 gives -0.6,
                    // which rounds to -1, and abs(-10)/10 then makes the title fully opaque.
                    float alpha = Math.abs(Math.round(percentage) * 10) / 10;
                    mTopTitleText.setAlpha(alpha);
                }
            }
        });
    }

    @OnClick(R.id.activity_comic_detail_top_back_btn)
    public void clickBack() {
        finish();
    }


    /**
     * Stores the comic in CollectComicManager or removes it, depending on isCollect, and does
     * nothing while detail is null; errors are ignored and leave the label unchanged.
     */
    private void setCollected(final boolean isCollect) {
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                updateCollectState((Boolean) o);
            }

            // The label follows isCollect, not the Boolean passed in, and a RefreshCollectEvent is
            // posted for any subscribers.
            public void updateCollectState(Boolean success) {
                EventBus.getDefault().post(new RefreshCollectEvent());
                mCollectBtnText.setText(isCollect ? "已收藏" : "收藏");
            }
        };

        if (detail != null) {
            if (isCollect) {
                CollectComicManager.getInstance().insert(detail.infoBean, "", "", 0L, subscriber);
            } else {
                CollectComicManager.getInstance().delete(detail.infoBean.linkUrl, subscriber);
            }
        }
    }

    @OnClick(R.id.activity_comic_detail_read_btn)
    public void doRead() {
        // With no loaded detail, or with no chapter groups, there is nothing to open.
        if (detail == null || CollectionUtils.isEmpty(detail.chaptersBeans)) {
            return;
        }
        // With a saved record, the group whose title equals the record's chapterListTitle opens at
        // the saved chapterId, and if no group matches, the tap does nothing. Without a record,
        // the first group opens at chapter 0.
        if (readRecord != null) {
            int chapterId = readRecord.chapterId;
            String chapterListTitle = readRecord.chapterListTitle;
            ComicChaptersBean found = null;
            for (ComicChaptersBean chaptersListBean : detail.chaptersBeans) {
                if (chaptersListBean.title.equals(chapterListTitle)) {
                    found = chaptersListBean;
                    break;
                }
            }

            if (found != null) {
                ReaderActivity.start(this, detail.infoBean, found, chapterId, found.title);
            }
        } else {
            ComicChaptersBean chaptersListBean = detail.chaptersBeans.get(0);
           ReaderActivity.start(this, detail.infoBean, chaptersListBean, 0, chaptersListBean.title);
        }
    }

    private void setupChaptersList(RecyclerView recyclerView, final ChapterListAdapter listAdapter) {
        // Four columns. Position 0 spans all four so it fills a row by itself, and every other
        // position takes one cell, so positions 1 to 4 fill the second row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HeaderGridSpacingDecoration(this, DensityUtils.dp2px(10.0F), 4));
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResumed() {
        // All three lookups run on every resume, so the collect state, the read position and the
        // detail are refreshed each time the screen comes back.
        super.onResumed();

        CollectComicManager.getInstance().isExist(comicLinkUrl, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                onCollectedLoaded((Boolean) o);

            }

            public void onCollectedLoaded(Boolean isCollected) {
                mCollectBtn.setLiked(isCollected);
                mCollectBtnText.setText(isCollected ? "已收藏" : "收藏");
                // A new listener replaces the earlier one on each resume; liking stores the comic
                // and unliking removes it.
                mCollectBtn.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        setCollected(true);
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        setCollected(false);
                    }
                });
                mCollectBtnText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the label taps the button, so its listener stores the change.
                        mCollectBtn.performClick();
                    }
                });
            }
        });

        ReadRecordManager.getInstance().getItem(comicLinkUrl, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                showReadRecord((ReadRecord) o);
            }

            public void showReadRecord(ReadRecord record) {
                // A null record means no reading position is stored, so the button offers to start
                // reading; otherwise it offers to continue from the saved chapter name.
                readRecord = record;
                if (readRecord == null) {
                    mReadBtn.setText("开始阅读");
                } else {
                    mReadBtn.setText("续看" + record.chapterName);
                }
            }
        });

        subscribeUseCase(new ComicDetailUseCase(comicLinkUrl), new ResponseSubscriber<ComicDetailBean>() {
            @Override
            protected void onData(ComicDetailBean data, int mode) {
                // detail is set before showDetail, so doRead and setCollected can use it as soon
                // as the page is drawn.
                detail = data;
                showDetail(data);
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

    private void showDetail(ComicDetailBean bean) {
        // The header fields are filled only when infoBean is present, but the chapter groups are
        // still built, and each adapter is given the bean even when it is null.
        ComicItemBean comicItemBean = bean.infoBean;
        if (comicItemBean != null) {
            ImageLoader.loadImage(this, comicItemBean.imageUrl, mComicImageView);
            mTitleTextView.setText(comicItemBean.title);
            mTypeTextView.setText(comicItemBean.author + " " + comicItemBean.type);
            mDescTextView.setText(comicItemBean.desc);
        }
        // Clearing first stops repeated calls, from each resume and each ReadRecordHolder event,
        // from stacking duplicate chapter grids.
        mChaptersContainer.removeAllViews();
        List<ComicChaptersBean> chaptersListBeen = bean.chaptersBeans;
        if (!CollectionUtils.isEmpty(chaptersListBeen)) {

            for (ComicChaptersBean chaptersListBean : chaptersListBeen) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.activity_detail_chapter_recyclerview,
                        mChaptersContainer, false);
                RecyclerView chaptersList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
                chaptersList.setNestedScrollingEnabled(false);
                ChapterListAdapter adapter = new ChapterListAdapter(this);
                setupChaptersList(chaptersList, adapter);
                // Each group's adapter gets the current readRecord, so grids rebuilt after
                // synsRecord show the new position.
                adapter.setData(comicItemBean, chaptersListBean, readRecord);
                mChaptersContainer.addView(itemView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synsRecord(ReadRecordHolder readRecordHolder) {
        if (detail != null) {
            readRecord = readRecordHolder.readRecord;
            showDetail(detail);
            mReadBtn.setText("续看" + readRecord.chapterName);
        }
    }

    /**
     * The extras keys must match those read in handleIntent.
     */
    public static void start(Context context, String comicTitle, String comicLinkUrl) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("comicTitle", comicTitle);
        intent.putExtra("comicLinkUrl", comicLinkUrl);
        context.startActivity(intent);
    }

}
