/*
 * Checks that the search history keeps one row per keyword and that getItems(n) returns the n most
 * recent keywords, newest first. Each call hands the manager a TestSubscriber and waits on its
 * completion count, because results arrive asynchronously.
 */
package com.pelrevex.comic.db.manager;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.db.bean.HistorySearch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.observers.TestSubscriber;

public class HistorySearchManagerTest extends AppTestCase {

    /**
     * Only the keyword field is set. The helper waits until the manager has completed the
     * subscriber exactly once.
     */
    private static void insert(HistorySearchManager manager, String keyword) throws Exception {
        HistorySearch search = new HistorySearch();
        search.result = keyword;
        final TestSubscriber<Boolean> done = new TestSubscriber<>();
        manager.insert(done, search);
        waitUntil(() -> done.getCompletions() == 1);
    }

    @Test
    public void keepsOneRowPerKeywordAndGivesTheLastTenNewestFirst() throws Exception {
        HistorySearchManager manager = HistorySearchManager.getInstance();
        for (int i = 0; i < 11; i++) {
            insert(manager, "k" + i);
        }
        // Searching k3 again after k0 to k10 should not add a row but move k3 to the newest place.
        insert(manager, "k3");

        final TestSubscriber<List<HistorySearch>> all = new TestSubscriber<>();
        manager.getAll(all);
        waitUntil(() -> all.getCompletions() == 1);
        // There are 11 rows, not 12: the repeated keyword replaced its older row.
        assertEquals(11, all.getOnNextEvents().get(0).size());

        final TestSubscriber<List<HistorySearch>> last = new TestSubscriber<>();
        manager.getItems(10, last);
        waitUntil(() -> last.getCompletions() == 1);
        List<String> keywords = new ArrayList<>();
        for (HistorySearch search : last.getOnNextEvents().get(0)) {
            keywords.add(search.result);
        }
        // Trace: k3 is newest, then k10 down to k4, then k2 and k1 with k3's old place gone. k0,
        // the oldest of the 11, falls outside the 10.
        assertEquals(Arrays.asList("k3", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k2", "k1"), keywords);
    }
}
