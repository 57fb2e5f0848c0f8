/*
 * Drives the search tab of MainActivity against the site's category listing. Label clicks change
 * the category, sort buttons reorder the list, and scrolling to the load-more footer fetches the
 * next page. The toolbar text follows as the category and the sort joined by " - ". Other tests
 * rebuild the fragment's view to check that it restores its category, and fail a page load offline
 * to check that the next scroll loads it again.
 */
package com.pelrevex.comic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.config.ComicCategory;
import com.pelrevex.comic.ui.activity.MainActivity;
import com.pelrevex.comic.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchFragmentTest extends AppTestCase {

    private static String firstTitle(RecyclerView list) {
        // The method returns null while position 0 has no bound holder, for example before layout,
        // so the waits that use it keep going.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : text(holder.itemView, R.id.item_recommend_comic_list_title);
    }

    @Test
    public void categoryLabelsSortsPagingAndSearchBar() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showSearchTab();
        final RecyclerView labels = activity.findViewById(R.id.fragment_comic_search_categpry_labels);
        final RecyclerView list = activity.findViewById(R.id.fragment_comic_search_categpry_list);
        final TextView title = activity.findViewById(R.id.fragment_comic_search_tool_bar_text);

        // 全部 by clicks: a full page of 36 and the load-more footer; the end of the list loads the other 4.
        waitUntil(() -> list.getAdapter().getItemCount() == 37);
        // There is one label for each ComicCategory value, and label 0 is selected at the start.
        assertEquals(ComicCategory.values().length, labels.getAdapter().getItemCount());
        assertTrue(labels.getChildAt(0).isSelected());
        assertEquals("全部 - 人气", title.getText().toString());
        list.scrollToPosition(36);
        // Position 36 is the footer, and reaching it loads the last 4 comics. The footer then
        // goes, so the count is exactly 40.
        waitUntil(() -> list.getAdapter().getItemCount() == 40);

        // 少年 (15 comics) replaces the list from page 1 and takes over the selection.
        labels.getChildAt(1).performClick();
        // 15 comics are fewer than a page of 36, so no footer is added and the count is exactly
        // 15.
        waitUntil(() -> list.getAdapter().getItemCount() == 15 && "海贼冒险王".equals(firstTitle(list)));
        assertEquals("少年 - 人气", title.getText().toString());
        assertTrue(labels.getChildAt(1).isSelected());
        assertFalse(labels.getChildAt(0).isSelected());

        // The sort buttons change the order and the second half of the title. Going back to the
        // hot sort brings back the first order and the same 15 comics.
        activity.findViewById(R.id.fragment_comic_search_sort_update).performClick();
        waitUntil(() -> "星海传说".equals(firstTitle(list)));
        assertEquals("少年 - 更新", title.getText().toString());
        activity.findViewById(R.id.fragment_comic_search_sort_post).performClick();
        waitUntil(() -> "谜之少年侦探".equals(firstTitle(list)));
        assertEquals("少年 - 发布", title.getText().toString());
        activity.findViewById(R.id.fragment_comic_search_sort_hot).performClick();
        waitUntil(() -> "海贼冒险王".equals(firstTitle(list)));
        assertEquals(15, list.getAdapter().getItemCount());

        // The search bar filters nothing here; it starts SearchActivity.
        activity.findViewById(R.id.fragment_comic_search_bar).performClick();
        Intent started = nextStartedActivity(activity);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aRebuiltViewLoadsTheCategoryItsTitleShows() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showSearchTab();
        final RecyclerView labels = activity.findViewById(R.id.fragment_comic_search_categpry_labels);
        final RecyclerView list = activity.findViewById(R.id.fragment_comic_search_categpry_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 37);
        labels.getChildAt(1).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 15);

        // The fragment stays while its view goes and comes back.
        FragmentManager manager = activity.getSupportFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SearchFragment) {
                // Detaching and then attaching with commitNow destroys the view and builds it
                // again at once, while the same fragment instance stays.
                manager.beginTransaction().detach(fragment).commitNow();
                manager.beginTransaction().attach(fragment).commitNow();
            }
        }
        // The list is looked up again, since the old view is gone. It must show 少年 with its 15
        // comics, not the default first category.
        final RecyclerView rebuilt = activity.findViewById(R.id.fragment_comic_search_categpry_list);
        waitUntil(() -> rebuilt.getAdapter().getItemCount() == 15 && "海贼冒险王".equals(firstTitle(rebuilt)));
        assertEquals("少年 - 人气", ((TextView) activity.findViewById(R.id.fragment_comic_search_tool_bar_text)).getText().toString());
    }

    @Test
    public void aPageThatFailsToLoadIsToldAndLoadsOnTheNextScroll() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showSearchTab();
        final RecyclerView list = activity.findViewById(R.id.fragment_comic_search_categpry_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 37);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the failed load.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.scrollToPosition(36);
        waitUntil(() -> "网络已断开，请打开网络".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Scrolling back and waiting until position 0 is bound lets the footer come into view
        // again. The next scroll to 36 then asks for the page once more and reaches 40.
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(36);
        waitUntil(() -> list.getAdapter().getItemCount() == 40);
    }
}
