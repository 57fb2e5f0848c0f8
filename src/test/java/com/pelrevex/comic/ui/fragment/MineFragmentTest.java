/*
 * Exercises the Mine tab of MainActivity. openMineTab selects main tab 2 and keeps the tab strip
 * and the pager, tapTab pages by tab, and page finds a page's view among MineFragment's child
 * fragments. The favourites and history tests rebuild a page's view and write a row through the
 * database manager. The write callback posts the refresh event, and the test expects the list to
 * show the row and open its detail screen. The download test checks the empty page and the
 * settings icon.
 */
package com.pelrevex.comic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.db.manager.CollectComicManager;
import com.pelrevex.comic.db.manager.HistoryComicManager;
import com.pelrevex.comic.event.RefreshCollectEvent;
import com.pelrevex.comic.event.RefreshHistoryEvent;
import com.pelrevex.comic.ui.activity.MainActivity;
import com.pelrevex.comic.ui.activity.SettingActivity;
import com.pelrevex.comic.ui.adapter.BaseListAdapter;
import com.pelrevex.comic.ui.fragment.mine.MineCollectItemFragment;
import com.pelrevex.comic.ui.fragment.mine.MineDownloadItemFragment;
import com.pelrevex.comic.ui.fragment.mine.MineHistoryItemFragment;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import rx.Subscriber;

public class MineFragmentTest extends AppTestCase {

    /**
     * These are set anew before each test by openMineTab. The children of tabs are the tab
     * TextViews.
     */
    private MainActivity activity;
    private ViewGroup tabs;
    private ViewPager pager;

    @Before
    public void openMineTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.activity_main_tab_layout)).getTabAt(2).select();
        tabs = activity.findViewById(R.id.fragment_comic_mine_tablayout);
        pager = activity.findViewById(R.id.fragment_comic_mine_viewpage);
    }

    /**
     * The link and cover paths end in the id, and the latest chapter is always 第36话, which the
     * history row shows later.
     */
    private static ComicItemBean comic(int id, String title) {
        ComicItemBean comic = new ComicItemBean();
        comic.title = title;
        comic.linkUrl = "http://m.gufengmh.com/manhua/" + id + "/";
        comic.imageUrl = "http://m.gufengmh.com/images/cover/" + id + ".png";
        comic.recentTitle = "第36话";
        return comic;
    }

    /** Posts the event once the row is written, as the screens that write them do. */
    private static Subscriber<Boolean> thenPost(final Object event) {
        // onNext posts the event whether the Boolean is true or false. Completion and errors are
        // ignored, so a failed write posts nothing and the list never gets the row.
        return new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean written) {
                EventBus.getDefault().post(event);
            }
        };
    }

    private TextView tab(int index) {
        return (TextView) tabs.getChildAt(index);
    }

    private void tapTab(int index) {
        tab(index).performClick();
        // Draws frames while the pager scrolls to the page, as the screen would.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Three steps of 500 ms give the scroll 1.5 s of main-looper time, with a frame drawn
        // after each step.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            activity.getWindow().getDecorView().draw(frame);
        }
    }

    /** The view of the Mine tab's page of the given class. */
    private View page(Class<?> type) {
        // Returns null while MineFragment has no child of the type or the child has no view yet,
        // which is why the first test waits on it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child.getView();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void favouritesGridRefreshesAfterPagingAwayAndOpensDetail() throws Exception {
        assertEquals("收藏", tab(0).getText().toString());
        assertEquals("历史", tab(1).getText().toString());
        assertEquals("下载", tab(2).getText().toString());
        // The tab strip sits on a white bar.
        assertNotEquals(0xFFFFFFFF, tab(0).getCurrentTextColor());
        waitUntil(() -> page(MineCollectItemFragment.class) != null);

        // Paging away and back must leave the page listening for refreshes.
        tapTab(2);
        tapTab(0);
        assertEquals(0, pager.getCurrentItem());
        // So must a page whose view the pager builds again, as on a change of its data.
        pager.getAdapter().notifyDataSetChanged();
        // The page's root view is the list itself. It is fetched after notifyDataSetChanged, so
        // the checks run on the rebuilt view.
        final RecyclerView grid = (RecyclerView) page(MineCollectItemFragment.class);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The page has read the (empty) favourites.
        waitUntil(() -> ((BaseListAdapter) grid.getAdapter()).items != null);
        // As ComicDetailActivity does when a comic is collected.
        CollectComicManager.getInstance().insert(comic(1, "星海传说"), "", "", 0L, thenPost(new RefreshCollectEvent()));
        // The one written comic shows as the single grid child, with its title in the item's title
        // view.
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals("星海传说", text(grid.getChildAt(0), R.id.item_recommend_comic_list_title));

        grid.getChildAt(0).performClick();
        assertOpensDetail(activity, "星海传说", "http://m.gufengmh.com/manhua/1/");
    }

    @Test
    public void historyRowsRefreshAndOpenDetail() throws Exception {
        tapTab(1);
        pager.getAdapter().notifyDataSetChanged(); // the page's view is built again
        final RecyclerView rows = (RecyclerView) page(MineHistoryItemFragment.class);
        waitUntil(() -> ((BaseListAdapter) rows.getAdapter()).items != null);
        // As ReaderActivity does when the reader is left.
        HistoryComicManager.getInstance().insert(comic(2, "剑影寻踪"), "第3话",
                "http://m.gufengmh.com/manhua/2/3.html", "2020-06-01", thenPost(new RefreshHistoryEvent()));
        waitUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("剑影寻踪", text(row, R.id.item_mine_history_title));
        assertEquals("上次看到：第3话", text(row, R.id.item_mine_history_tip));
        assertEquals("最近更新：第36话", text(row, R.id.item_mine_history_subtip));

        row.performClick();
        assertOpensDetail(activity, "剑影寻踪", "http://m.gufengmh.com/manhua/2/");
    }

    @Test
    public void downloadPageShowsItsLayoutAndSettingsIconOpensSettings() throws Exception {
        tapTab(2);
        // The download page's view is a single TextView that shows the empty-download string.
        assertEquals(string(R.string.mine_download_empty),
                ((TextView) page(MineDownloadItemFragment.class)).getText().toString());

        // The settings icon is on the Mine screen, outside the pager.
        activity.findViewById(R.id.fragment_comic_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }
}
