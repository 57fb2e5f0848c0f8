/*
 * Drives PageReaderActivity the way the detail screen opens it. open() fetches comic 1's detail
 * and puts the info bean, one chapter group, a zero-based chapter index and the group title in the
 * intent. It also fills the controller, reader and pager fields, which shown(), shownPic(), tap()
 * and seek() then act on, so every test except the missing-data one calls open first. Taps are
 * placed as fractions of the shown page. ReadSettings is a singleton whose screen mode, preview
 * mode and brightness outlive a test, so @After puts them back.
 */
package com.pelrevex.comic.ui.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.db.bean.HistoryComic;
import com.pelrevex.comic.db.bean.ReadRecord;
import com.pelrevex.comic.db.manager.BaseDBManager;
import com.pelrevex.comic.db.manager.HistoryComicManager;
import com.pelrevex.comic.db.manager.ReadRecordManager;
import com.pelrevex.comic.event.ReadRecordHolder;
import com.pelrevex.comic.event.RefreshHistoryEvent;
import com.pelrevex.comic.helper.ReadSettings;
import com.pelrevex.comic.ui.preview.BrightnessDialog;
import com.pelrevex.comic.usecase.bean.ComicDetailBean;
import com.pelrevex.comic.usecase.bean.PicBean;
import com.pelrevex.comic.usecase.remote.client.task.ComicDetailUseCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.observers.Subscribers;

/** The reader as the detail screen opens it, for comic 1 of the site stand-in. */
public class PageReaderActivityTest extends AppTestCase {

    /**
     * Set by open(); tests that close the reader drive its lifecycle through this controller.
     */
    private ActivityController<PageReaderActivity> controller;
    private PageReaderActivity reader;
    private RecyclerView pager;

    @After
    public void resetSettings() {
        // 0, 0, 40 and false are the values the other tests start from; for example, the
        // brightness test expects the dialog to open at 40.
        ReadSettings.getInstance().setScreenMode(0);
        ReadSettings.getInstance().setPreviewMode(0);
        ReadSettings.getInstance().setReadBrightness(40);
        ReadSettings.getInstance().setAutoBrightness(false);
    }

    /** As ComicDetailActivity.doRead: ReaderActivity.start with a chapter group of the detail. */
    private void open(int group, int chapterId) throws Exception {
        // toBlocking().first() waits for the detail, so the chapter groups exist before the intent
        // is built.
        ComicDetailBean detail = new ComicDetailUseCase("http://m.gufengmh.com/manhua/1/").fetchNetwork().toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageReaderActivity.class);
        intent.putExtra("comic_info", detail.infoBean);
        intent.putExtra("comic_chapter_info", detail.chaptersBeans.get(group));
        // Zero-based within the group: open(0, 2) shows 第3话, and the title reads 第3话 1/8.
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("chapters_title", detail.chaptersBeans.get(group).title);
        controller = Robolectric.buildActivity(PageReaderActivity.class, intent).setup();
        reader = controller.get();
        pager = reader.findViewById(R.id.activity_preview_recycler);
        // Pages load asynchronously, and the helpers below need at least one child in the pager.
        waitUntil(() -> pager.getAdapter().getItemCount() > 0);
    }

    private String title() {
        return ((TextView) reader.findViewById(R.id.activity_preview_title_name)).getText().toString();
    }

    private void waitTitle(final String title) throws Exception {
        waitUntil(() -> title.equals(title()));
    }

    /** The page that fills the screen. */
    private View shown() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A page fills the pager, so once scrolling has settled the child at left 0, top 0 is
            // the one on screen.
            if (child.getLeft() == 0 && child.getTop() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page on screen");
    }

    private PicBean shownPic() {
        // Maps the shown view back to its adapter position; the PicBean carries chapterId and
        // index, which stay meaningful after chapters are joined into one list.
        return reader.adapter.getPic(pager.getChildAdapterPosition(shown()));
    }

    /** A tap at a fraction of the page's width and height. */
    private void tap(float x, float y) {
        View page = shown();
        long t = SystemClock.uptimeMillis();
        // Coordinates are fractions of the page, so tap(0.1f, 0.5f) hits the left edge at
        // mid-height whatever the page size.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * page.getWidth(), y * page.getHeight(), 0));
        // UP follows 50 ms after DOWN, so the pair counts as a tap and not a long press.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x * page.getWidth(), y * page.getHeight(), 0));
    }

    private void seek(int progress) {
        SeekBar seekBar = reader.findViewById(R.id.activity_preview_bottom_page_seekbar);
        seekBar.setProgress(progress);
        // setProgress alone does not trigger the reader's jump, which runs on stop-tracking, so
        // that callback is called directly.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void showsEveryPageOfTheChapterInOrderWithTheBattery() throws Exception {
        open(0, 2);
        assertEquals(8, pager.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            // The page URLs count from 1, and chapter index 2 appears as 3 in the path.
            assertEquals("http://m.gufengmh.com/images/page/1/3/" + (i + 1) + ".png", reader.adapter.getPic(i).picUrl);
        }
        // The title is the chapter name followed by current page / page count.
        assertEquals("第3话 1/8", title());
        waitUntil(() -> ((ImageView) shown()).getDrawable() instanceof BitmapDrawable);

        // level 45 of scale 50 gives 45 * 100 / 50 = 90, the percentage the battery label must
        // show.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50);
        reader.sendBroadcast(battery);
        waitUntil(() -> "90%".equals(((TextView) reader.findViewById(R.id.activity_preview_battery_text)).getText().toString()));
    }

    @Test
    public void missingDataClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageReaderActivity.class);
        ActivityController<PageReaderActivity> missing = Robolectric.buildActivity(PageReaderActivity.class, intent).setup();
        // With no extras, the reader finishes during setup and shows the parse-error toast.
        assertTrue(missing.get().isFinishing());
        assertEquals("数据解析异常，无法打开", ShadowToast.getTextOfLatestToast());
        // The controller is still taken through to destroy, so the finishing reader leaves nothing
        // running.
        missing.pause().stop().destroy();
    }

    @Test
    public void tapsBarsSeekBarAndTheNeighbourChapters() throws Exception {
        open(0, 2);
        tap(0.1f, 0.5f); // on the first page: the previous chapter goes in before it
        assertEquals("正在加载", ShadowToast.getTextOfLatestToast());
        // 16 = 第2话's 8 pages inserted before 第3话's 8.
        waitUntil(() -> pager.getAdapter().getItemCount() == 16);
        // chapterId 2 shows the view stayed on 第3话's first page when pages were inserted before
        // it.
        assertEquals(2, shownPic().chapterId);
        tap(0.9f, 0.5f);
        waitTitle("第3话 2/8");

        View bar = reader.findViewById(R.id.activity_preview_title);
        tap(0.5f, 0.5f);
        // A middle tap shows both the title bar and the bottom bar; a second one hides them again.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.activity_preview_bottom_normal).getVisibility());
        tap(0.5f, 0.5f);
        assertEquals(View.GONE, bar.getVisibility());

        // The bars are shown again so the seekbar is in reach, as it would be for a user.
        tap(0.5f, 0.5f);
        // Progress is the 1-based page number, so 5 shows 5/8.
        seek(5);
        waitTitle("第3话 5/8");
        seek(8); // the last page: the next chapter is added after it
        waitUntil(() -> pager.getAdapter().getItemCount() == 24);
        StringBuilder chapterIds = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            chapterIds.append(reader.adapter.getPic(i).chapterId);
        }
        // 24 pages, 8 per chapter, in chapter order 第2话, 第3话, 第4话: the inserted chapter before,
        // the current one, then the one added after.
        assertEquals("111111112222222233333333", chapterIds.toString());
        waitTitle("第3话 8/8");
    }

    @Test
    public void aChapterStillLoadingWhenTheReaderClosesIsDropped() throws Exception {
        open(0, 6); // no other test loads its previous chapter, which is so not stored yet
        tap(0.1f, 0.5f); // on the first page: the previous chapter starts loading
        // The reader is destroyed while the earlier chapter is still loading.
        controller.pause().stop().destroy();
        idleFor(1500);
        // After 1.5 s of idle time the adapter still holds only the 8 pages it opened with, so the
        // late result was never added.
        assertEquals(8, pager.getAdapter().getItemCount());
    }

    @Test
    public void chapterButtonsAndTheEndsOfTheGroup() throws Exception {
        open(1, 0);
        // Group 1 starts at 番外1, which has no earlier chapter to load, so a left tap on its first
        // page only shows the first-page toast.
        tap(0.1f, 0.5f);
        assertEquals("已到第一页", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.activity_preview_bottom_toc_next_btn).performClick();
        waitTitle("番外2 1/5");
        reader.findViewById(R.id.activity_preview_bottom_toc_preview_btn).performClick();
        waitTitle("番外1 1/5");
        reader.findViewById(R.id.activity_preview_bottom_toc_next_btn).performClick();
        waitTitle("番外2 1/5");
        seek(5);
        waitTitle("番外2 5/5");
        // 番外2's last page with no later chapter in the group ends in the last-page toast instead
        // of a load.
        assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chapterListJumpsToTheChapterTapped() throws Exception {
        open(0, 2);
        tap(0.1f, 0.5f);
        waitUntil(() -> pager.getAdapter().getItemCount() == 16);
        tap(0.1f, 0.5f); // back into 第2话, which loads 第1话 before it
        waitUntil(() -> pager.getAdapter().getItemCount() == 24);
        // Going back from 第3话's first page lands on 第2话's last page.
        waitTitle("第2话 8/8");
        reader.findViewById(R.id.activity_preview_bottom_toc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() > 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.item_detail_chapter_list_text);
            // Only the entry for the chapter being read, position 1 (第2话), is marked selected.
            assertEquals(list.getChildAdapterPosition(list.getChildAt(i)) == 1, text.isSelected());
        }
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Choosing an entry closes the dialog before the jump.
        assertTrue(!dialog.isShowing());
        waitTitle("第3话 1/8");
        idleFor(500);
        assertEquals(2, shownPic().chapterId);
        // index is the 1-based page, matching the 1/8 in the title.
        assertEquals(1, shownPic().index);
    }

    @Test
    public void brightnessIsSetOnTheWindowAndRemembered() throws Exception {
        open(0, 0);
        reader.findViewById(R.id.activity_preview_bottom_bright).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.preview_setting_sb_brightness);
        // The dialog opens at the stored level, 40, which @After restores.
        assertEquals(40, seekBar.getProgress());
        seekBar.setProgress(200);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // 200 / 255 ≈ 0.784 goes to the window, and the stored level becomes 200.
        assertEquals(200 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(200, ReadSettings.getInstance().getReadBrightness());

        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        dialog.findViewById(R.id.preview_setting_cb_brightness_auto).performClick();
        // With auto on, the window takes the system value, 51 / 255 = 0.2.
        assertEquals(51 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(ReadSettings.getInstance().isAutoBrightness());
        dialog.dismiss();

        // A new dialog reads both values back from ReadSettings, so it shows the manual level 200
        // and auto still checked.
        dialog = new BrightnessDialog(reader);
        dialog.show();
        assertEquals(200, ((SeekBar) dialog.findViewById(R.id.preview_setting_sb_brightness)).getProgress());
        assertTrue(((CheckBox) dialog.findViewById(R.id.preview_setting_cb_brightness_auto)).isChecked());
    }

    @Test
    public void settingsTurnTheScreenAndThePageDirection() throws Exception {
        open(0, 2);
        seek(4);
        waitTitle("第3话 4/8");
        tap(0.1f, 0.5f);
        // In the default mode, a left tap steps back a page, from 4/8 to 3/8.
        waitTitle("第3话 3/8");

        reader.findViewById(R.id.activity_preview_bottom_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_preview_setting_horizontal_btn).performClick();
        // Screen mode 1 sets a landscape request and a horizontal pager together.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        assertEquals(1, ReadSettings.getInstance().getScreenMode());
        assertEquals(LinearLayoutManager.HORIZONTAL, reader.layoutManager.getOrientation());
        idleFor(300);

        reader.findViewById(R.id.activity_preview_bottom_setting).performClick();
        dialog.findViewById(R.id.dialog_preview_setting_up_down_icon).performClick();
        // Preview mode 1 turns the pager vertical.
        assertEquals(1, ReadSettings.getInstance().getPreviewMode());
        assertEquals(LinearLayoutManager.VERTICAL, reader.layoutManager.getOrientation());
        idleFor(300);
        // The page being read, index 3, is kept across the direction change.
        assertEquals(3, shownPic().index);
        // In this mode a tap at the bottom left goes forward, and one at the top right goes back.
        tap(0.1f, 0.9f); // bottom, on the left
        waitTitle("第3话 4/8");
        tap(0.9f, 0.1f); // top, on the right
        waitTitle("第3话 3/8");
    }

    /**
     * Collects what the reader posts on the default EventBus while it closes: whether the history
     * refresh arrived, and the ReadRecord it sent.
     */
    public static class Events {
        boolean historyRefreshed;
        ReadRecord record;

        @Subscribe
        public void onHistory(RefreshHistoryEvent event) {
            historyRefreshed = true;
        }

        @Subscribe
        public void onRecord(ReadRecordHolder holder) {
            record = holder.readRecord;
        }
    }

    private static <T> T item(BaseDBManager<T> manager, String key) throws Exception {
        final List<T> found = new ArrayList<>();
        // getItem reports through a subscriber, so found is filled by a callback, and the wait
        // below turns that into a plain return of the first item.
        manager.getItem(key, Subscribers.create(found::add));
        waitUntil(() -> !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void leavingStoresHistoryAndTheReadRecord() throws Exception {
        open(0, 4);
        // open(0, 4) is 第5话; one right tap moves to page 2.
        tap(0.9f, 0.5f);
        waitTitle("第5话 2/8");
        Events events = new Events();
        // Registered before the destroy, because the events are posted while the reader closes;
        // unregistered in finally so later tests' events don't reach it.
        EventBus.getDefault().register(events);
        try {
            controller.pause().stop().destroy();
            waitUntil(() -> events.historyRefreshed && events.record != null);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(4, events.record.chapterId);
        assertEquals(2, events.record.pagePos);
        // pagePos is the 1-based page from the title, and chapterListTitle is group 0's title.
        assertEquals("连载", events.record.chapterListTitle);

        String comicUrl = "http://m.gufengmh.com/manhua/1/";
        // History and read records are both looked up by the comic's detail URL.
        HistoryComic history = item(HistoryComicManager.getInstance(), comicUrl);
        assertEquals("第5话", history.lastReadChapter);
        assertEquals("http://m.gufengmh.com/manhua/1/5.html", history.lastReadLinkUrl);
        ReadRecord record = item(ReadRecordManager.getInstance(), comicUrl);
        assertEquals("第5话", record.chapterName);
        // The stored record matches the posted one: chapter 第5话, page 2.
        assertEquals(2, record.pagePos);
    }
}
