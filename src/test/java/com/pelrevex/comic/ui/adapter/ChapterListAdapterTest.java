/*
 * Checks how ChapterListAdapter lists one chapter group and marks the chapter last read. The test
 * fills a group and a ReadRecord and passes both to setData, then binds rows one at a time to
 * check their text, their selection and the activity a click starts.
 */
package com.pelrevex.comic.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.db.bean.ReadRecord;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ChapterListAdapterTest extends AppTestCase {

    /**
     * Builds a new holder of the view type the adapter reports for the position and binds it
     * there, then returns its root view, which the test treats as the row's TextView; a new
     * FrameLayout serves as the parent createViewHolder needs.
     */
    private static TextView bind(ChapterListAdapter adapter, Activity activity, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (TextView) holder.itemView;
    }

    @Test
    public void untitledGroupHasNoHeaderRowAndHighlightsOnlyItsOwnRecord() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComicChaptersBean group = new ComicChaptersBean();
        // An empty group title gives no header row, so two chapters give an item count of exactly
        // 2, and position 0 is the first chapter.
        group.title = "";
        group.chapterList = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ComicChaptersBean.Chapter chapter = new ComicChaptersBean.Chapter();
            chapter.chapterName = "第" + i + "话";
            chapter.chapterLinkUrl = "http://m.gufengmh.com/manhua/1/" + i + ".html";
            group.chapterList.add(chapter);
        }
        ReadRecord record = new ReadRecord();
        // The record matches only when its group title and its chapter link both equal the
        // group's, here "" and chapter 2's link, so position 1 is selected and position 0 is not.
        record.chapterListTitle = "";
        record.chapterUrl = group.chapterList.get(1).chapterLinkUrl;
        ChapterListAdapter adapter = new ChapterListAdapter(activity);
        adapter.setData(new ComicItemBean(), group, record);

        assertEquals(2, adapter.getItemCount());
        TextView first = bind(adapter, activity, 0);
        assertEquals("第1话", first.getText().toString());
        assertFalse(first.isSelected());
        TextView second = bind(adapter, activity, 1);
        assertTrue(second.isSelected());
        second.performClick();
        // The extra holds the index of the clicked chapter in the list, which is 1 for the second
        // chapter.
        assertEquals(1, nextStartedActivity(activity).getIntExtra("chapter_id", -1));

        // A record of another group with the same link is not this group's.
        record.chapterListTitle = "番外";
        // The changed record takes effect at the next bind, with no new setData call.
        assertFalse(bind(adapter, activity, 1).isSelected());
    }
}
