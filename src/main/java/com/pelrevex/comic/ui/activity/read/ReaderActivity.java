package com.pelrevex.comic.ui.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.gyf.barlibrary.ImmersionBar;
import com.pelrevex.comic.R;
import com.pelrevex.comic.db.bean.ReadRecord;
import com.pelrevex.comic.db.manager.HistoryComicManager;
import com.pelrevex.comic.db.manager.ReadRecordManager;
import com.pelrevex.comic.event.RefreshHistoryEvent;
import com.pelrevex.comic.event.ReadRecordHolder;
import com.pelrevex.comic.helper.ReadSettings;
import com.pelrevex.comic.ui.adapter.ReadPicAdapter;
import com.pelrevex.comic.ui.activity.base.BaseActivity;
import com.pelrevex.comic.ui.preview.BrightnessDialog;
import com.pelrevex.comic.ui.preview.ChapterListDialog;
import com.pelrevex.comic.ui.preview.PreviewSettingDialog;
import com.pelrevex.comic.ui.presenter.ReadPresenter;
import com.pelrevex.comic.ui.view.ReadView;
import com.pelrevex.comic.usecase.bean.ComicChapterInfoBean;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.PicBean;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.DateUtils;
import com.pelrevex.comic.util.ToastUtils;
import com.pelrevex.comic.widget.PreCacheLayoutManager;
import com.pelrevex.comic.widget.ReadImageView;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Comic reader screen. It reads the comic, its chapter list and the starting chapter from the
 * intent, builds a ReadPresenter, and shows pictures in a RecyclerView. The presenter fills the
 * adapter through the ReadView callbacks, replacing all pages for a jump or adding a chapter at
 * either end. Scroll events keep currentPic, which drives the page indicator, the seek bar, the
 * chapter buttons, and the history and read record saved in onDestroy. Overlay controls open
 * chapter, brightness and setting dialogs, and a battery receiver updates the level display.
 * Subclasses supply the layout, the current position and page stepping.
 */
public abstract class ReaderActivity extends BaseActivity
        implements ReadView {
    @BindView(R.id.activity_preview_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_preview_title)
    LinearLayout mTitleLayout;
    @BindView(R.id.activity_preview_bottom_normal)
    LinearLayout mBottomLayout;
    @BindView(R.id.activity_preview_title_name)
    TextView mTitleText;
    @BindView(R.id.activity_preview_bottom_toc)
    ImageView mTocBtn;
    @BindView(R.id.activity_preview_bottom_bright)
    ImageView mBrightBtn;
    @BindView(R.id.activity_preview_bottom_setting)
    ImageView mSettingBtn;
    @BindView(R.id.activity_preview_bottom_page_seekbar)
    SeekBar mPageSeekBar;
    @BindView(R.id.activity_preview_page_index_text)
    TextView mCurrentPageText;
    @BindView(R.id.activity_preview_battery_progress)
    ProgressBar mBatteryProgress;
    @BindView(R.id.activity_preview_battery_text)
    TextView mBatteryText;
    @BindView(R.id.activity_preview_bottom_toc_preview_btn)
    TextView prevChapterBtn;
    @BindView(R.id.activity_preview_bottom_toc_next_btn)
    TextView nextChapterBtn;

    /**
     * Preloads images for the next four items as the list scrolls; held so that a later
     * initRecycler can detach it.
     */
    protected RecyclerViewPreloader<PicBean> preloader;
    protected ReadPicAdapter adapter;
    protected PreCacheLayoutManager layoutManager;
    protected ComicItemBean comicInfo;
    protected ComicChaptersBean chapterInfo;
    /**
     * Index into chapterInfo.chapterList for the chapter to open; defaults to 0 when the intent
     * has none.
     */
    protected int chapterId;
    protected String chaptersTitle;
    /**
     * Hold only the last scroll delta from onScrolled, not a running total.
     */
    protected int scrollX = 0;
    protected int scrollY = 0;
    /**
     * Picture at the first visible position, updated when scrolling starts or settles and when a
     * chapter is shown; null until then.
     */
    private PicBean currentPic;
    protected ReadPresenter presenter;

    private ChapterListDialog chapterListDialog;
    private BrightnessDialog brightnessDialog;
    private PreviewSettingDialog settingDialog;

    //ani
    private Animation slideTopIn;
    private Animation slideTopOut;
    private Animation slideBottomIn;
    private Animation slideBottomOut;
    /**
     * Read by PageReaderActivity to decide whether reaching an end page asks for a neighbouring
     * chapter.
     */
    protected boolean hasPrevChapter = true;
    protected boolean hasNextChapter = true;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Called from BaseActivity.onContentChanged, which setContentView in onCreate triggers, so
        // these fields are ready before initViews and initData.
        if (intent != null) {
            comicInfo = (ComicItemBean) intent.getSerializableExtra("comic_info");
            chapterInfo = (ComicChaptersBean) intent.getSerializableExtra("comic_chapter_info");
            chapterId = intent.getIntExtra("chapter_id", 0);
            chaptersTitle = intent.getStringExtra("chapters_title");
        }
        // Without a comic, a chapter list or any chapter, the screen cannot open. finish only
        // marks it as closing, and the remaining hooks are still called.
        if (comicInfo == null || chapterInfo == null || CollectionUtils.isEmpty(chapterInfo.chapterList)) {
            ToastUtils.showToast("数据解析异常，无法打开");
            finish();
        }
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything else is built from onContentChanged, which this call triggers.
        setContentView(getLayoutRes());
    }

    @Override
    protected void initViews() {
        // A screen that handleIntent is closing is not set up.
        if (isFinishing()) {
            return;
        }
        // Screen mode 0 locks portrait; any other value locks landscape.
        int orientation = ReadSettings.getInstance().getScreenMode() == 0 ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setRequestedOrientation(orientation);
        // Order matters: the layout manager must exist before initRecycler hands it to the list,
        // and the presenter must exist before initData loads a chapter.
        initPresenter();
        initLayoutManager();
        initRecycler();
        initControls();
        // Battery changes are a sticky broadcast, so the current level is delivered as soon as
        // this is registered.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void initPresenter() {
        presenter = new ReadPresenter();
        presenter.attachView(this);
        presenter.setData(comicInfo, chapterInfo, chapterId);
    }

    private void initRecycler() {
        int direction = ReadSettings.getInstance().getScreenMode();
        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider();
        // The same size provider feeds the adapter and the preloader, so preloaded images use the
        // measured view size.
        adapter = new ReadPicAdapter(context, direction, sizeProvider);
        // When a preloader from an earlier call exists, it is removed first so that scroll events
        // do not feed two preloaders.
        if (preloader != null) {
            mRecyclerView.removeOnScrollListener(preloader);
        }
        preloader = new RecyclerViewPreloader<>(Glide.with(this), adapter, sizeProvider, 4);
        mRecyclerView.addOnScrollListener(preloader);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Two views that leave the screen are kept ready for reuse without rebinding.
        mRecyclerView.setItemViewCacheSize(2);
        adapter.setTouchListener(new ReadImageView.PageTouchListener() {
            @Override
            public void onCenterTap() {
                // A centre tap toggles the overlay, using the title bar's visibility as the state.
                if (mTitleLayout.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    showControls();
                }
            }

            @Override
            public boolean shouldHandleTouch() {
                return true;
            }

            @Override
            public boolean onPreviousPage() {
                // Side taps are always reported as handled and step pages by the subclass's rules.
                prevPage();
                return true;
            }

            @Override
            public boolean onNextPage() {
                nextPage();
                return true;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag hides both bars at once, without the slide animation.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mBottomLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.GONE);
                }
                // The current picture is read at drag start and when scrolling stops, not on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    currentPic = getCurrentPicBean(recyclerView);
                    updatePageIndicator(currentPic);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX = dx;
                scrollY = dy;
            }
        });
    }

    private void initLayoutManager() {
        int previewMode = ReadSettings.getInstance().getPreviewMode();
        layoutManager = new PreCacheLayoutManager(this);
        // Preview mode 1 scrolls pages vertically; any other value scrolls horizontally.
        layoutManager.setOrientation(previewMode == 1 ? LinearLayoutManager.VERTICAL :
                LinearLayoutManager.HORIZONTAL);
        layoutManager.setExtraSpace(2);
    }

    private void initControls() {
        if (isStatusBarEnabled()) {
            // Padding by the status bar height keeps the title contents below the status bar.
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            mTitleLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        // chapterId is used as a list index here, so it must be within chapterList.
        ComicChaptersBean.Chapter chapter = chapterInfo.chapterList.get(chapterId);
        mTitleText.setText(chapter.chapterName);
        initAnimations();

        mTocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControls();
                // The list opens only once the current picture's chapter is cached with pictures.
                // The dialog is built once with the whole chapter list, and each opening then
                // marks that chapter by its url.
                if (currentPic != null) {
                    ComicChapterInfoBean chapter = presenter.getChapterInfo(currentPic.chapterId);
                    if (chapter != null && !CollectionUtils.isEmpty(chapter.picBeans)) {
                        if (chapterListDialog == null) {
                            chapterListDialog = new ChapterListDialog(
                                    getActivity(), chapterInfo.chapterList);
                            chapterListDialog.setChapterListener(new ChapterListDialog.ChapterSelectListener() {
                                @Override
                                public void onChapterSelected(int chapterId, String title, String url) {
                                    presenter.skipToChapter(chapterId);
                                    chapterListDialog.dismiss();
                                }
                            });
                        }
                        chapterListDialog.show();
                        chapterListDialog.selectChapter(chapter.chapterUrl);
                    }
                }
            }
        });

        mBrightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControls();
                if (brightnessDialog == null) {
                    brightnessDialog = new BrightnessDialog(getActivity());
                }
                brightnessDialog.show();
            }
        });

        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControls();
                // Built once. A change closes the dialog and applies at once: the direction by
                // locking the orientation, the layout mode by turning the list.
                if (settingDialog == null) {
                    settingDialog = new PreviewSettingDialog(getActivity());
                    settingDialog.setListener(new PreviewSettingDialog.PreviewSettingListener() {
                        @Override
                        public void onDirectionChanged(int newDirection) {
                            settingDialog.dismiss();
                            switchOrientation(newDirection);
                        }

                        @Override
                        public void onLayoutModeChanged(int newMode) {
                            settingDialog.dismiss();
                            updateLayoutOrientation(newMode);
                        }
                    });
                }
                settingDialog.show();
            }
        });

        prevChapterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPic != null) {
                    // Chapter ids are treated as consecutive, so the neighbours of the current
                    // picture's chapter are its id minus one and plus one.
                    int chapterId = currentPic.chapterId;
                    presenter.skipToChapter(chapterId - 1);
                }
            }
        });

        nextChapterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPic != null) {
                    int chapterId = currentPic.chapterId;
                    presenter.skipToChapter(chapterId + 1);
                }
            }
        });

        mPageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the thumb is released. The progress is a page index within the
                // current picture's chapter, from 1, so it is counted from that page's position.
                int progress = Math.max(seekBar.getProgress(), 1);
                // For example, at pager position 20 showing page 5 of its chapter, releasing at 8
                // scrolls to position 23.
                mRecyclerView.smoothScrollToPosition(getCurrentPagePosition() + progress - currentPic.index);
            }
        });
    }

    private void initAnimations() {
        // Loaded once; the 300 ms durations set below replace those from the resources.
        if (slideTopIn == null) {
            slideTopIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
            slideTopOut = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
            slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
            slideBottomOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

            slideTopIn.setDuration(300);
            slideTopOut.setDuration(300);
            slideBottomIn.setDuration(300);
            slideBottomOut.setDuration(300);
        }
    }

    private void showControls() {
        mBottomLayout.setVisibility(View.VISIBLE);
        // Made visible first, since a view that is gone does not draw its animation.
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleLayout.startAnimation(slideTopIn);
        mBottomLayout.startAnimation(slideBottomIn);

        if (currentPic != null) {
            // The seek bar follows the current page's index within its chapter.
            mPageSeekBar.setProgress(currentPic.index);
        }
    }

    private void hideControls() {
        mTitleLayout.startAnimation(slideTopOut);
        mBottomLayout.startAnimation(slideBottomOut);
        // Visibility is set to GONE right after the slide-out starts, not when it ends.
        mBottomLayout.setVisibility(View.GONE);
        mTitleLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.activity_preview_title_back)
    public void back() {
        // Bound through ButterKnife to the title bar's back view.
        finish();
    }

    @Override
    protected void initData() {
        // Runs after initViews, so the presenter already exists unless the screen is closing.
        // Loads the starting chapter from the intent.
        if (!isFinishing()) {
            presenter.skipToChapter(chapterId);
        }
    }

    protected void switchOrientation(int newDirection) {
        // Direction 0 is portrait and anything else is landscape. The layout manager keeps the
        // page direction that initLayoutManager or updateLayoutOrientation gave it.
        if (newDirection == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (adapter != null) {
            adapter.setScreenMode(newDirection);
        }
    }

    protected void updateLayoutOrientation(int newMode) {
        layoutManager.setOrientation(newMode == 1 ? LinearLayoutManager.VERTICAL :
                LinearLayoutManager.HORIZONTAL);
        // Set again so that the list lays out anew with the new orientation.
        mRecyclerView.setLayoutManager(layoutManager);
        // Pages are bound again to take the new tap zones. Laid out anew in the other direction,
        // the pager would start from its first child, which may be a page kept ahead of the
        // current one.
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(getCurrentPagePosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver and attachView in initViews, which a screen closed at once
        // never reached. History and progress are saved only when a picture has been shown.
        if (presenter != null) {
            unregisterReceiver(batteryReceiver);
            presenter.detachView();
        }
        // 保存阅读历史与阅读进度
        if (currentPic != null) {
            // The chapter of the last picture seen is recorded, not the one the screen opened
            // with.
            ComicChaptersBean.Chapter chapter = presenter.getChapter(currentPic.chapterId);
            HistoryComicManager.getInstance()
                    .insert(comicInfo, chapter.chapterName, chapter.chapterLinkUrl,
                            DateUtils.formatNow(), new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            onInsertSuccess((Boolean) o);
                        }

                        public void onInsertSuccess(Boolean result) {
                            EventBus.getDefault().post(new RefreshHistoryEvent());
                        }
                    });
            ReadRecord readRecord = new ReadRecord();
            readRecord.chapterId = currentPic.chapterId;
            readRecord.chapterName = chapter.chapterName;
            readRecord.chapterUrl = chapter.chapterLinkUrl;
            // The page saved is the index within the chapter, the same value the indicator shows.
            readRecord.pagePos = currentPic.index;
            readRecord.comicUrl = comicInfo.linkUrl;
            readRecord.chapterListTitle = chaptersTitle;

            ReadRecordManager.getInstance().insert(new ReadRecord[]{readRecord});
            EventBus.getDefault().post(new ReadRecordHolder(readRecord));
        }
    }

    @Override
    public void showChapter(int chapterId, ComicChapterInfoBean data) {
        // Replaces all pictures and returns to the top. Before the next layout the first visible
        // position still belongs to the old pictures, so the pager's current page is used.
        adapter.setPics(data.picBeans);
        mRecyclerView.scrollToPosition(0);
        currentPic = adapter.getPic(getCurrentPagePosition());
        updatePageIndicator(currentPic);
    }

    @Override
    public void showChapterError() {
        ToastUtils.showToast("解析失败");
    }

    @Override
    public void showNoNextChapter() {
        ToastUtils.showToast("已到最后一页");
    }

    @Override
    public void showNoPrevChapter() {
        ToastUtils.showToast("已到第一页");
    }

    @Override
    public void showNextLoading() {
        ToastUtils.showToast("正在加载");
    }

    @Override
    public void showPrevLoading() {
        ToastUtils.showToast("正在加载");
    }

    @Override
    public void showNextChapter(int chapterId, ComicChapterInfoBean data) {
        // Appends the next chapter after the current pages, leaving the positions of shown pages
        // unchanged.
        adapter.addPics(data.picBeans);
    }

    @Override
    public void showPrevChapter(int chapterId, ComicChapterInfoBean data) {
        // Prepends the previous chapter, so every existing page moves down by its picture count;
        // for example, a page at position 0 moves to position 12 when a 12-picture chapter is
        // inserted.
        adapter.insertPics(0, data.picBeans);
    }

    private PicBean getCurrentPicBean(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With no visible item the position is negative and is clamped to 0.
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        firstVisiblePos = firstVisiblePos < 0 ? 0 : firstVisiblePos;
        return adapter.getPic(firstVisiblePos);
    }

    private void updatePageIndicator(PicBean newPic) {
        if (newPic == null) {
            mCurrentPageText.setVisibility(View.GONE);
        } else {
            mCurrentPageText.setVisibility(View.VISIBLE);
            // For a picture with index 5 in a cached chapter of 20 named Chapter 3, both texts
            // read "Chapter 3 5/20" and the seek bar range ends at 20. If the chapter is not
            // cached, the old texts stay.
            ComicChapterInfoBean cachedChapter = presenter.getChapterInfo(newPic.chapterId);
            if (cachedChapter != null) {
                String pageProgress = " " + newPic.index + "/" + cachedChapter.count;
                String title = cachedChapter.chapterName + pageProgress;
                mTitleText.setText(title);
                mCurrentPageText.setText(title);
                mPageSeekBar.setMax(cachedChapter.count);
            }
        }
    }

    /**
     * Created as a field with the activity, so the same instance is registered in initViews and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The level is scaled to a percentage: level 3 of scale 4 gives 75, and missing
                // extras give 0 of 100, which shows 0%.
                int progress = level * 100 / scale;
                mBatteryProgress.setProgress(progress);
                mBatteryText.setText(progress + "%");
            }
        }
    };

    public static void start(Context context, ComicItemBean comicItem,
                             ComicChaptersBean chapterInfo, int chapterId, String chaptersTitle) {
        // Always opens the paged reader; the extras use the keys that handleIntent reads.
        Intent intent = new Intent(context, PageReaderActivity.class);
        intent.putExtra("comic_info", comicItem);
        intent.putExtra("comic_chapter_info", chapterInfo);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("chapters_title", chaptersTitle);
        context.startActivity(intent);
    }

    // 布局
    protected abstract int getLayoutRes();

    /**
     * Adapter position of the page the reader considers current; used to anchor scrolls and
     * seek-bar jumps.
     */
    protected abstract int getCurrentPagePosition();

    /**
     * Called by side taps; subclasses decide how a step at either end reaches another chapter.
     */
    protected abstract void prevPage();

    protected abstract void nextPage();
}
