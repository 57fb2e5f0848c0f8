/*
 * Opens the rank and recent-update screens as the app does, through their static start() methods.
 * It checks that both show the same row layout and that a tapped row opens the comic's detail.
 * open() checks the toolbar title and hands back the list. assertRowOpens checks one laid-out
 * row's text lines and its click. The offline test stores a rank bean in the cache and removes the
 * network, so the screen can only show the stored row.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.RankComicBean;
import com.pelrevex.comic.usecase.remote.client.task.RankUseCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The rank list and the recent-updates list, which show the same rows. */
public class RankComicActivityTest extends AppTestCase {

    private static RecyclerView open(boolean rank, String title) {
        // A bare host Activity is enough here, because start() only needs a context to launch
        // from.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        if (rank) {
            RankComicActivity.start(host);
        } else {
            RecentComicActivity.start(host);
        }
        Class<? extends Activity> type = rank ? RankComicActivity.class : RecentComicActivity.class;
        // The target is built from the intent the host just launched, so it gets exactly the
        // extras that start() put in, not a hand-made intent.
        Activity activity = Robolectric.buildActivity(type, nextStartedActivity(host)).setup().get();
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        return activity.findViewById(R.id.activity_rank_comic_list);
    }

    private static TextView line(RecyclerView list, int row, int id) {
        // Looks the row up by child index, so it only works for rows currently laid out on screen.
        return list.getChildAt(row).findViewById(id);
    }

    private static void assertRowOpens(RecyclerView list, int row, String title, String author, String type, String link) {
        assertEquals(title, line(list, row, R.id.item_category_result_title).getText());
        assertEquals(author, line(list, row, R.id.item_category_result_author).getText());
        assertEquals(type, line(list, row, R.id.item_category_result_type).getText());
        // The recent-update line stays GONE in both lists, so both screens share the plain row
        // look.
        assertEquals(View.GONE, line(list, row, R.id.item_category_result_recent).getVisibility());
        list.getChildAt(row).performClick();
        // The list's context is the screen's activity, and that is where assertOpensDetail looks
        // for the detail screen that was started.
        assertOpensDetail((Activity) list.getContext(), title, link);
    }

    @Test
    public void rankAndRecentListsShowTheSitesRowsThatOpenTheirDetail() throws Exception {
        final RecyclerView rank = open(true, "排行榜");
        // Rows arrive asynchronously, and 40 is the count the site's page yields; waiting for it
        // keeps the row reads from running against an empty adapter.
        waitUntil(() -> rank.getAdapter().getItemCount() == 40);
        assertRowOpens(rank, 0, "海贼冒险王", "作者：大野海", "冒险", "http://m.gufengmh.com/manhua/32/");

        final RecyclerView recent = open(false, "最近更新");
        waitUntil(() -> recent.getAdapter().getItemCount() == 40);
        assertRowOpens(recent, 1, "龙王传说", "作者：叶青云", "仙侠", "http://m.gufengmh.com/manhua/16/");
    }

    @Test
    public void offlineShowsStoredListAndNetworkMessage() throws Exception {
        ComicItemBean comic = new ComicItemBean();
        comic.title = "存着的漫画";
        comic.type = "热血";
        RankComicBean stored = new RankComicBean();
        stored.rankItems = new ArrayList<>(Collections.singletonList(comic));
        // The bean is stored through the same use case the rank screen reads from, so with no
        // network below it is the only source of rows.
        new RankUseCase().saveToCache(stored);
        // A null active network makes the screen take the offline branch: the stored list plus the
        // network-off toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        RecyclerView list = open(true, "排行榜");
        waitUntil(() -> "网络已断开，请打开网络".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("存着的漫画", line(list, 0, R.id.item_category_result_title).getText());
        // The stored comic has no author, so its author line is hidden, while the type, which was
        // set, stays visible.
        assertEquals(View.GONE, line(list, 0, R.id.item_category_result_author).getVisibility());
        assertEquals(View.VISIBLE, line(list, 0, R.id.item_category_result_type).getVisibility());
    }
}
