/*
 * Drives MainActivity's home screen against the site's index data. The first test waits for every
 * recommend section to fill. It then walks the banner pager and each section, checking titles,
 * loaded covers and the activity each tap starts. Other tests tap one banner page and the three
 * shortcuts, and one starts offline with a stored index. Most checks wait, because the data and
 * images arrive after setup.
 */
package com.pelrevex.comic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.CategoryComicActivity;
import com.pelrevex.comic.ui.activity.MainActivity;
import com.pelrevex.comic.ui.activity.RankComicActivity;
import com.pelrevex.comic.ui.activity.RecentComicActivity;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.IndexInfoResponse;
import com.pelrevex.comic.usecase.remote.client.task.IndexUseCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class IndexFragmentTest extends AppTestCase {

    /**
     * Holds the five section lists in the order the firsts and opens tables below follow: japan,
     * china, recommend, hot, recent.
     */
    private static final int[] SECTIONS = {R.id.fragment_comic_recommend_japan_recyclerview,
            R.id.fragment_comic_recommend_china_recyclerview, R.id.fragment_comic_recommend_recommend_recyclerview,
            R.id.fragment_comic_recommend_hot_recyclerview, R.id.fragment_comic_recommend_recent_recyclerview};

    /** Shows a site picture, not the 60 px wide placeholder. */
    private static boolean loaded(View view) {
        return ((ImageView) view).getDrawable() != null && ((ImageView) view).getDrawable().getIntrinsicWidth() != 60;
    }

    @Test
    public void homeShowsBannerAndSectionsThatOpenTheirScreens() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A stored copy may show first; the site's sections hold six comics each.
        waitUntil(() -> {
            for (int id : SECTIONS) {
                // A filled section counts a header row at position 0 plus six comics, which makes
                // 7. A stored copy of another size fails this check, so the wait goes on.
                if (((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() != 7) return false;
            }
            return true;
        });

        ViewGroup banner = activity.findViewById(R.id.banner_view_page);
        // The banner's first child is the pager. Its second child is a ViewGroup whose first child
        // shows the current page's title.
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        String[] bannerTitles = {"百合星光", "迷雾之城", "宫廷之恋", "修仙日常", "诡村传说"};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i, false);
            // Waits until the first and the last child of the pager both show a site picture.
            waitUntil(() -> loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(pager.getChildCount() - 1)));
            assertEquals(bannerTitles[i], ((TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0)).getText());
        }

        // Each row gives the header title, then the title and subtitle of the first comic, for the
        // section at the same index in SECTIONS.
        String[][] firsts = {{"日漫精选", "海贼冒险王", "第40话"}, {"经典国漫", "星海传说", "第36话"},
                {"推荐漫画", "星海传说", "第36话"}, {"热门漫画", "海贼冒险王", "第40话"}, {"最近更新", "星海传说", "第36话"}};
        Class<?>[] opens = {CategoryComicActivity.class, CategoryComicActivity.class, RankComicActivity.class,
                RankComicActivity.class, RecentComicActivity.class};
        for (int s = 0; s < 5; s++) {
            final RecyclerView section = activity.findViewById(SECTIONS[s]);
            assertEquals(View.VISIBLE, section.getVisibility());
            // Child 0 is the header and child 1 the first comic. Child 6 is the sixth and last
            // comic, and its cover is the one waited on.
            assertEquals(firsts[s][0], text(section.getChildAt(0), R.id.item_recommend_comic_list_head_title));
            assertEquals(firsts[s][1], text(section.getChildAt(1), R.id.item_recommend_comic_list_title));
            assertEquals(firsts[s][2], text(section.getChildAt(1), R.id.item_recommend_comic_list_subtitle));
            waitUntil(() -> loaded(section.getChildAt(6).findViewById(R.id.item_recommend_comic_list_image)));

            section.getChildAt(0).performClick();
            Intent intent = nextStartedActivity(activity);
            assertEquals(opens[s].getName(), intent.getComponent().getClassName());
            // Only the two category sections pass a title and a category: 日漫精选 with 日漫 for s 0,
            // and 经典国漫 with 国漫 for s 1.
            if (s < 2) {
                assertEquals(firsts[s][0], intent.getStringExtra("comic_category_title"));
                assertEquals(s == 0 ? "日漫" : "国漫", intent.getStringExtra("comic_category"));
            }
        }

        ((RecyclerView) activity.findViewById(SECTIONS[0])).getChildAt(1).performClick();
        assertOpensDetail(activity, "海贼冒险王", "http://m.gufengmh.com/manhua/32/");
    }

    @Test
    public void bannerPageOpensItsComic() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_view_page)).getChildAt(0);
        // The pager may have no adapter until the index arrives, so the null check comes before
        // counting its five pages.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(2, false);
        // Runs the main looper's pending tasks, so the pager has laid out page 2 before its
        // children are searched.
        idleFor(0);
        // The shown page is the child at the pager's scroll position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Page 2 is the third banner, matching the third entry of bannerTitles in the first test.
        assertOpensDetail(activity, "宫廷之恋", "http://m.gufengmh.com/manhua/35/");
    }

    @Test
    public void shortcutsOpenRecentCategoryTabAndRank() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // ButterKnife takes one click at a time, until the main looper has run.
        activity.findViewById(R.id.fragment_comic_recommend_recent_item).performClick();
        idleFor(0);
        assertEquals(RecentComicActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
        activity.findViewById(R.id.fragment_comic_recommend_rank_item).performClick();
        idleFor(0);
        assertEquals(RankComicActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
        // The category shortcut starts no activity; it selects tab 1 of the main tab layout
        // instead.
        activity.findViewById(R.id.fragment_comic_recommend_category_item).performClick();
        idleFor(0);
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.activity_main_tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void offlineShowsStoredHomeWithoutEmptySections() throws Exception {
        ComicItemBean comic = new ComicItemBean();
        comic.title = "存着的漫画";
        IndexInfoResponse stored = new IndexInfoResponse();
        stored.bannerBeans = stored.recommendBeans = stored.hotBeans = stored.recentBeans = stored.chinaBeans =
                new ArrayList<>(Collections.singletonList(comic));
        stored.japanBeans = new ArrayList<>();
        // The index is stored before the activity is built, and the network is then removed. The
        // screen can therefore only show the stored copy, and the site request ends in the
        // disconnected toast.
        new IndexUseCase().saveToCache(stored);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "网络已断开，请打开网络".equals(ShadowToast.getTextOfLatestToast()));

        // The section whose stored list is empty is hidden rather than shown with only its header.
        // The others show the stored comic at child 1, below their header.
        assertEquals(View.GONE, activity.findViewById(SECTIONS[0]).getVisibility());
        for (int s = 1; s < 5; s++) {
            RecyclerView section = activity.findViewById(SECTIONS[s]);
            assertEquals(View.VISIBLE, section.getVisibility());
            assertEquals("存着的漫画", text(section.getChildAt(1), R.id.item_recommend_comic_list_title));
        }
    }
}
