/*
 * Exercises SearchActivity end to end: searching with Enter, paging results, history labels and
 * the recommend panel. Each test opens a fresh activity the way the search bar does. It types
 * through enter() and waits on adapter counts, because results, history and recommends all load
 * asynchronously. Search history and stored pages persist between activities within a test. That
 * is why the history, offline and stored-recommend tests can open a second or third activity and
 * see what the first one left.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.config.ComicCategory;
import com.pelrevex.comic.usecase.bean.CategoryComicBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.remote.client.task.CategoryComicUseCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class SearchActivityTest extends AppTestCase {

    /** As SearchFragment's search bar starts it. */
    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    /** Types into the focused box and presses Enter. */
    private static void enter(SearchActivity activity, String text) {
        EditText edit = activity.findViewById(R.id.activity_search_title_edit);
        // The box gets focus so the Enter key events below go to it.
        edit.requestFocus();
        // Focus is also set on the activity's shadow, so code that asks the activity for its
        // current focus finds this box.
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
        // Both DOWN and UP are sent, so a key listener that acts on either action gets triggered.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchListsPagesOpensDetailAndClears() throws Exception {
        SearchActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.activity_search_result_list);

        // "少" matches 8 titles: two pages of 5; the first shows with the load-more footer.
        enter(activity, "少");
        // 6 = the five rows of page 1 plus the load-more footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // Looked up by adapter position rather than child index, so the row is found whatever the
        // scroll state.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("剑心少年", text(first, R.id.item_search_result_title));
        assertEquals("武侠", text(first, R.id.item_search_result_type));
        assertEquals("更新时间：2020-05-28", text(first, R.id.item_search_result_update));

        // The end of the list loads page 2, the last one, and the footer goes.
        list.scrollToPosition(5);
        // 8 = 5 + 3: page 2's three rows replace the footer, because page 2 is the last page.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollToPosition(7);
        // Row 7 may not have a view holder right after the scroll, so the test waits for one
        // before clicking it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(7) != null);
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertOpensDetail(activity, "剑道少女", "http://m.gufengmh.com/manhua/37/");

        // The clear icon both empties the box and hides the result list.
        activity.findViewById(R.id.activity_search_title_edit_clear).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.activity_search_title_edit)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // An empty keyword is refused with a toast instead of starting a search.
        enter(activity, "");
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingAgainOfflineShowsTheStoredFirstPage() throws Exception {
        SearchActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.activity_search_result_list);
        enter(activity, "少");
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        waitUntil(() -> list.getAdapter().getItemCount() == 8);

        // With the network gone, the repeated search below can only be answered from what the
        // first search stored.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enter(activity, "少");
        waitUntil(() -> "网络已断开，请打开网络".equals(ShadowToast.getTextOfLatestToast()));
        // Page 1's five rows; page 2 was the last, so no load-more footer follows them.
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is the same first title the online search showed, so the stored page is page 1,
        // not page 2.
        assertEquals("剑心少年", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.item_search_result_title));
    }

    @Test
    public void historyKeepsEachKeywordOnceAndItsLabelSearchesAgain() throws Exception {
        SearchActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.activity_search_result_list);
        // "传说" matches 5 titles: one page without pagination, so no footer.
        enter(activity, "传说");
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        enter(activity, "少");
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // 传说 has now been searched twice, so the next screen must still show just two labels.
        enter(activity, "传说");
        waitUntil(() -> list.getAdapter().getItemCount() == 5);

        // A new activity reads the stored history when it is created, so its labels are awaited
        // rather than checked at once.
        final SearchActivity again = open();
        final ViewGroup labels = again.findViewById(R.id.activity_search_history_label);
        waitUntil(() -> labels.getChildCount() == 2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.activity_search_history_layout).getVisibility());
        String label0 = ((TextView) labels.getChildAt(0)).getText().toString();
        String label1 = ((TextView) labels.getChildAt(1)).getText().toString();
        // Compared as sets, because this test does not pin the order in which the labels are laid
        // out.
        assertEquals(new HashSet<>(Arrays.asList("传说", "少")), new HashSet<>(Arrays.asList(label0, label1)));

        // Clicking the 少 label runs that search again; 6 rows means page 1 plus the footer, and
        // the list must be visible.
        labels.getChildAt("少".equals(label0) ? 0 : 1).performClick();
        final RecyclerView results = again.findViewById(R.id.activity_search_result_list);
        waitUntil(() -> results.getAdapter().getItemCount() == 6 && results.getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearIconDeletesTheHistory() throws Exception {
        SearchActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.activity_search_result_list);
        enter(activity, "传说");
        waitUntil(() -> list.getAdapter().getItemCount() == 5);

        SearchActivity again = open();
        final ViewGroup labels = again.findViewById(R.id.activity_search_history_label);
        // The single label confirms the first activity's search was stored before the second
        // screen opened.
        waitUntil(() -> labels.getChildCount() == 1);
        // Searching 传说 again stores it under a new id; the clear icon must delete that row too.
        final RecyclerView againList = again.findViewById(R.id.activity_search_result_list);
        labels.getChildAt(0).performClick();
        waitUntil(() -> againList.getAdapter().getItemCount() == 5);
        // A short idle lets work queued by the repeated search settle before the clear icon
        // deletes the history.
        idleFor(300);
        again.findViewById(R.id.activity_search_history_clear).performClick();
        // Typing, then clearing the box, leaves the panel hidden.
        ((EditText) again.findViewById(R.id.activity_search_title_edit)).setText("少");
        again.findViewById(R.id.activity_search_title_edit_clear).performClick();
        // Clearing the box does not bring the history panel back once the history has been
        // deleted.
        assertEquals(View.GONE, again.findViewById(R.id.activity_search_history_layout).getVisibility());
        idleFor(300);

        SearchActivity third = open();
        final ViewGroup recommend = third.findViewById(R.id.activity_search_recommend_label);
        // Seven recommend labels mean the third screen has finished loading, so the empty history
        // checked next is real and not just not loaded yet.
        waitUntil(() -> recommend.getChildCount() == 7);
        idleFor(300);
        assertEquals(0, ((ViewGroup) third.findViewById(R.id.activity_search_history_label)).getChildCount());
        assertEquals(View.GONE, third.findViewById(R.id.activity_search_history_layout).getVisibility());
    }

    @Test
    public void recommendCardsAndLabelsOpenDetails() throws Exception {
        SearchActivity activity = open();
        final ViewGroup labels = activity.findViewById(R.id.activity_search_recommend_label);
        // The first page of 全部 by clicks: three cards, then seven labels.
        waitUntil(() -> labels.getChildCount() == 7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_search_recommend_layout).getVisibility());
        // item1 is the first of the three recommend cards.
        View card = activity.findViewById(R.id.activity_search_recommend_list_item1);
        assertEquals("海贼冒险王", text(card, R.id.item_recommend_comic_list_title));
        card.performClick();
        assertOpensDetail(activity, "海贼冒险王", "http://m.gufengmh.com/manhua/32/");
        labels.getChildAt(0).performClick();
        // Label 0 opens the page's fourth comic, the one after the three cards.
        assertOpensDetail(activity, "热血篮球王", "http://m.gufengmh.com/manhua/4/");

        // The refresh icon loads the list again, which lays the labels out anew.
        final View label = labels.getChildAt(0);
        activity.findViewById(R.id.activity_search_recommend_refresh).performClick();
        waitUntil(() -> labels.getChildCount() == 7 && labels.getChildAt(0) != label);
    }

    @Test
    public void aStoredRecommendOfTwoComicsGivesWayToTheSitesList() throws Exception {
        CategoryComicBean two = new CategoryComicBean();
        two.categoryComicItems = new ArrayList<>();
        for (String title : new String[]{"星海传说", "剑影寻踪"}) {
            ComicItemBean comic = new ComicItemBean();
            comic.title = title;
            two.categoryComicItems.add(comic);
        }
        // Saved through a CategoryComicUseCase for ComicCategory.ALL's URL, so the screen finds
        // these two comics in the cache when it opens.
        new CategoryComicUseCase(ComicCategory.getUrlByLabel(ComicCategory.ALL.label), 1, 0).saveToCache(two);

        SearchActivity activity = open();
        final ViewGroup labels = activity.findViewById(R.id.activity_search_recommend_label);
        // The two stored comics show first, then the site's page: three cards and seven labels.
        waitUntil(() -> labels.getChildCount() == 7);
        // Card 1 now holds the site's first title, not a stored one.
        assertEquals("海贼冒险王", text(activity.findViewById(R.id.activity_search_recommend_list_item1), R.id.item_recommend_comic_list_title));
    }
}
