/*
 * Opens CategoryComicActivity through its static start helper from a bare host activity and checks
 * the toolbar title and the comic grid. Comics are laid out three to a row, and scrolling to the
 * loading footer fetches the next page. The expected counts follow from the pages served to the
 * test.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryComicActivityTest extends AppTestCase {

    /**
     * start records its intent on the host, and nextStartedActivity hands exactly those extras to
     * the built activity. title goes to the toolbar, and label selects the category.
     */
    private RecyclerView open(String title, String label) {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        CategoryComicActivity.start(host, title, label);
        CategoryComicActivity activity = Robolectric.buildActivity(CategoryComicActivity.class, nextStartedActivity(host)).setup().get();
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        return activity.findViewById(R.id.activity_comic_categorgy_list);
    }

    private static CharSequence title(View row) {
        return ((TextView) row.findViewById(R.id.item_recommend_comic_list_title)).getText();
    }

    @Test
    public void categoryShowsItsComicsThreeToARow() throws Exception {
        final RecyclerView list = open("日漫精选", "日漫");
        // The stand-in's 16 Japanese comics: one short page, so no loading footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        // The idle lets any pending load or layout run, so the repeated check confirms no footer
        // row is added after the 16 comics.
        idleFor(300);
        assertEquals(16, list.getAdapter().getItemCount());

        View first = list.getChildAt(0);
        assertEquals("海贼冒险王", title(first));
        // The first and third children share a top edge, their left edges increase left to right,
        // and child 3 starts a lower row at the first child's left: three columns.
        assertEquals(first.getTop(), list.getChildAt(2).getTop());
        assertTrue(list.getChildAt(1).getLeft() > first.getLeft() && list.getChildAt(2).getLeft() > list.getChildAt(1).getLeft());
        assertEquals(first.getLeft(), list.getChildAt(3).getLeft());
        assertTrue(list.getChildAt(3).getTop() > first.getTop());
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPage() throws Exception {
        final RecyclerView list = open("全部漫画", "全部");
        // 36 comics and the loading footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 37);

        // Bringing the footer at position 36 on screen is what starts the next page load.
        list.scrollToPosition(36);
        // The short second page ends the footer: the stand-in's 40 comics, least clicked last.
        waitUntil(() -> list.getAdapter().getItemCount() == 40);
        idleFor(300);
        assertEquals(40, list.getAdapter().getItemCount());
        list.scrollToPosition(39);
        // Runs the pending layout so a view exists for position 39.
        idleFor(0);
        assertEquals("百合星光", title(list.getLayoutManager().findViewByPosition(39)));
    }
}
