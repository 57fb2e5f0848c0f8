package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class RankComicActivityTest extends AppTestCase {

    private RecyclerView open() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        RankComicActivity.start(host);
        RankComicActivity activity = Robolectric.buildActivity(RankComicActivity.class, nextStartedActivity(host)).setup().get();
        assertEquals("排行榜", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        return activity.findViewById(R.id.activity_rank_comic_list);
    }

    static TextView line(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void rankListShowsMostClickedComicsThatOpenTheirDetail() throws Exception {
        final RecyclerView list = open();
        waitUntil(() -> list.getAdapter().getItemCount() == 40);

        assertEquals("海贼冒险王", line(list, 0, R.id.item_category_result_title).getText().toString());
        assertEquals("作者：大野海", line(list, 0, R.id.item_category_result_author).getText().toString());
        assertEquals("冒险", line(list, 0, R.id.item_category_result_type).getText().toString());
        assertEquals(View.GONE, line(list, 0, R.id.item_category_result_recent).getVisibility());
        assertEquals("星海传说", line(list, 1, R.id.item_category_result_title).getText().toString());

        list.getChildAt(1).performClick();
        Intent detail = nextStartedActivity((Activity) list.getContext());
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("星海传说", detail.getStringExtra("comicTitle"));
        assertEquals("http://m.gufengmh.com/manhua/1/", detail.getStringExtra("comicLinkUrl"));
    }

    @Test
    public void offlineShowsStoredListAndNetworkMessage() throws Exception {
        ComicItemBean comic = new ComicItemBean();
        comic.title = "存着的漫画";
        comic.type = "热血";
        RankComicBean stored = new RankComicBean();
        stored.rankItems = new ArrayList<>(Collections.singletonList(comic));
        new RankUseCase().saveToCache(stored);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        final RecyclerView list = open();
        waitUntil(() -> "网络已断开，请打开网络".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("存着的漫画", line(list, 0, R.id.item_category_result_title).getText().toString());
        assertEquals(View.GONE, line(list, 0, R.id.item_category_result_author).getVisibility());
        assertEquals(View.VISIBLE, line(list, 0, R.id.item_category_result_type).getVisibility());
    }
}
