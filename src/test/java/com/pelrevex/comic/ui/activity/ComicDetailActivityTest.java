/*
 * Tests ComicDetailActivity: the details and chapter groups it renders, toggling the favourite
 * from the button or its label, and starting or resuming reading. The test class subscribes to
 * EventBus and counts RefreshCollectEvent posts, which mark a finished toggle. Database checks go
 * through onIo. The static helpers open, grid and cell each build or measure a fresh page, and the
 * "next visit" steps reuse them.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.db.AppDatabase;
import com.pelrevex.comic.db.bean.ReadRecord;
import com.pelrevex.comic.event.ReadRecordHolder;
import com.pelrevex.comic.event.RefreshCollectEvent;
import com.pelrevex.comic.ui.activity.read.PageReaderActivity;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComicDetailActivityTest extends AppTestCase {

    /**
     * The detail page's link; favourites and read records are also looked up by it.
     */
    static final String URL = "http://m.gufengmh.com/manhua/1/";

    /**
     * Waits compare this to exact counts, so each toggle must post exactly one event.
     */
    private int collectEvents;

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Drains queued main-thread work first, so anything the test started runs while this
        // subscriber is still registered.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
    }

    /** Room refuses the main thread. */
    static <T> T onIo(Callable<T> query) throws Exception {
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            return io.submit(query).get();
        } finally {
            io.shutdown();
        }
    }

    @Subscribe
    public void onCollect(RefreshCollectEvent event) {
        collectEvents++;
    }

    /** Opens the detail page as a list does, and waits until its chapters are shown. */
    static ComicDetailActivity open() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ComicDetailActivity.start(list, "星海传说", URL);
        Intent intent = nextStartedActivity(list);
        final ComicDetailActivity activity = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.mChaptersContainer.getChildCount() == 2);
        return activity;
    }

    /**
     * group is the child index within mChaptersContainer; each child holds its grid under the id
     * recyclerview.
     */
    static RecyclerView grid(ComicDetailActivity activity, int group) {
        return activity.mChaptersContainer.getChildAt(group).findViewById(R.id.recyclerview);
    }

    /**
     * The grid may not be laid out in the test window. Each poll measures it with spec 0, which is
     * UNSPECIFIED, and lays it out 1080 pixels wide until a holder exists for position. The cell's
     * itemView is the TextView.
     */
    static TextView cell(ComicDetailActivity activity, int group, int position) throws Exception {
        final RecyclerView grid = grid(activity, group);
        waitUntil(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        return (TextView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsDetailWithChapterGroupsAndBackCloses() throws Exception {
        ComicDetailActivity activity = open();

        assertEquals("星海传说", activity.mTitleTextView.getText().toString());
        assertEquals("林晓风 冒险", activity.mTypeTextView.getText().toString());
        assertEquals("少年驾驶破旧的飞船离开故乡，在星海中寻找失落的父亲。", activity.mDescTextView.getText().toString());
        waitUntil(() -> activity.mComicImageView.getDrawable() != null);
        // Position 0 is the group's header cell, so 37 items are the header plus 36 chapters.
        assertEquals(37, grid(activity, 0).getAdapter().getItemCount());
        assertEquals("• 连载• ", cell(activity, 0, 0).getText().toString());
        assertEquals("第1话", cell(activity, 0, 1).getText().toString());
        assertEquals("• 番外• ", cell(activity, 1, 0).getText().toString());
        TextView extra = cell(activity, 1, 2);
        assertEquals("番外2", extra.getText().toString());
        extra.performClick();
        Intent read = nextStartedActivity(activity);
        assertEquals(PageReaderActivity.class.getName(), read.getComponent().getClassName());
        // Position 2 of the second group maps to chapter_id 1: the position minus the header cell.
        assertEquals(1, read.getIntExtra("chapter_id", -1));
        assertEquals("番外", read.getStringExtra("chapters_title"));

        activity.mBackBtn.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likeButtonAndItsLabelToggleTheFavourite() throws Exception {
        ComicDetailActivity activity = open();
        final AppDatabase db = AppDatabase.getInstance(activity);
        // A click before the label has a listener would do nothing, so the test waits for one.
        waitUntil(() -> activity.mCollectBtnText.hasOnClickListeners());
        assertEquals("收藏", activity.mCollectBtnText.getText().toString());

        activity.mCollectBtn.performClick();
        // Each toggle posts one RefreshCollectEvent. Waiting for the count makes sure the write
        // and the label change have happened before the assertions.
        waitUntil(() -> collectEvents == 1);
        assertEquals("已收藏", activity.mCollectBtnText.getText().toString());
        assertEquals("星海传说", onIo(() -> db.collectComicDao().getItem(URL)).title);

        // Clicking the label toggles the favourite just as the button does.
        activity.mCollectBtnText.performClick();
        waitUntil(() -> collectEvents == 2);
        assertFalse(activity.mCollectBtn.isLiked());
        assertEquals("收藏", activity.mCollectBtnText.getText().toString());
        assertNull(onIo(() -> db.collectComicDao().getItem(URL)));

        activity.mCollectBtnText.performClick();
        waitUntil(() -> collectEvents == 3);
        assertTrue(activity.mCollectBtn.isLiked());
        assertNotNull(onIo(() -> db.collectComicDao().getItem(URL)));

        // The next visit shows the stored state.
        ComicDetailActivity again = open();
        // The new page loads the stored favourite asynchronously, hence the wait on the label.
        waitUntil(() -> "已收藏".equals(again.mCollectBtnText.getText().toString()));
        assertTrue(again.mCollectBtn.isLiked());
    }

    @Test
    public void startsReadingThenResumesAtTheLastChapter() throws Exception {
        ComicDetailActivity activity = open();
        assertEquals("开始阅读", activity.mReadBtn.getText().toString());

        activity.mReadBtn.performClick();
        Intent read = nextStartedActivity(activity);
        assertEquals(PageReaderActivity.class.getName(), read.getComponent().getClassName());
        // With no read record, the button starts chapter 0 of the first group. The extras also
        // carry the whole group and the comic as Serializable objects.
        assertEquals(0, read.getIntExtra("chapter_id", -1));
        assertEquals("连载", read.getStringExtra("chapters_title"));
        ComicChaptersBean group = (ComicChaptersBean) read.getSerializableExtra("comic_chapter_info");
        assertEquals("连载", group.title);
        assertEquals(URL, ((ComicItemBean) read.getSerializableExtra("comic_info")).linkUrl);

        // What the reader stores and posts when it is left on the third chapter.
        ReadRecord record = new ReadRecord();
        record.comicUrl = URL;
        record.chapterId = 2;
        record.chapterName = "第3话";
        // The chapter URL comes from the group received in the intent, so it matches the served
        // chapter list.
        record.chapterUrl = group.chapterList.get(2).chapterLinkUrl;
        record.pagePos = 4;
        record.chapterListTitle = "连载";
        onIo(() -> {
            AppDatabase.getInstance(activity).readRecordDao().insert(record);
            return null;
        });
        EventBus.getDefault().post(new ReadRecordHolder(record));

        // This is checked right after post with no wait, so the page handles the event within the
        // post call.
        assertEquals("续看第3话", activity.mReadBtn.getText().toString());
        // chapterId 2 is grid position 3 because of the header cell: 2 + 1 = 3. Only that cell is
        // selected.
        assertTrue(cell(activity, 0, 3).isSelected());
        assertFalse(cell(activity, 0, 2).isSelected());
        activity.mReadBtn.performClick();
        read = nextStartedActivity(activity);
        // Resuming starts the reader at the record's chapterId in the group named by its
        // chapterListTitle.
        assertEquals(2, read.getIntExtra("chapter_id", -1));
        assertEquals("连载", read.getStringExtra("chapters_title"));

        // The next visit reads the record from the database.
        ComicDetailActivity again = open();
        // No event is posted this time, so the label can only come from the stored record.
        waitUntil(() -> "续看第3话".equals(again.mReadBtn.getText().toString()));
        again.mReadBtn.performClick();
        assertEquals(2, nextStartedActivity(again).getIntExtra("chapter_id", -1));
    }
}
