package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecentComicActivityTest extends AppTestCase {

    @Test
    public void recentListShowsLatestUpdatesThatOpenTheirDetail() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        RecentComicActivity.start(host);
        RecentComicActivity activity = Robolectric.buildActivity(RecentComicActivity.class, nextStartedActivity(host)).setup().get();
        assertEquals("最近更新", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        final RecyclerView list = activity.findViewById(R.id.activity_recent_comic_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 40);

        assertEquals("龙王传说", RankComicActivityTest.line(list, 1, R.id.item_category_result_title).getText().toString());
        assertEquals("作者：叶青云", RankComicActivityTest.line(list, 1, R.id.item_category_result_author).getText().toString());
        assertEquals("仙侠", RankComicActivityTest.line(list, 1, R.id.item_category_result_type).getText().toString());

        list.getChildAt(1).performClick();
        Intent detail = nextStartedActivity(activity);
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("龙王传说", detail.getStringExtra("comicTitle"));
        assertEquals("http://m.gufengmh.com/manhua/16/", detail.getStringExtra("comicLinkUrl"));
    }
}
