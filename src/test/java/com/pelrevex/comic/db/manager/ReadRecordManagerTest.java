/*
 * Checks that ReadRecordManager keeps only the latest reading position per comic URL. It also
 * checks that an insert without a subscriber still lands, and that delete removes one comic's
 * record and leaves the others. Calls are turned into plain values with
 * CollectComicManagerTest.result.
 */
package com.pelrevex.comic.db.manager;

import static com.pelrevex.comic.db.manager.CollectComicManagerTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.db.bean.ReadRecord;

import org.junit.Test;

import java.util.List;

public class ReadRecordManagerTest extends AppTestCase {

    /**
     * Sets only the fields the assertions read, plus the chapter group title; every other field
     * keeps its default.
     */
    private static ReadRecord record(String comicUrl, int chapterId, String chapterName) {
        ReadRecord record = new ReadRecord();
        record.comicUrl = comicUrl;
        record.chapterId = chapterId;
        record.chapterName = chapterName;
        record.chapterListTitle = "连载";
        return record;
    }

    @Test
    public void keepsTheLatestRecordPerComic() throws Exception {
        final ReadRecordManager manager = ReadRecordManager.getInstance();
        final String url = "http://m.gufengmh.com/manhua/1/";
        assertNull(CollectComicManagerTest.<ReadRecord>result(s -> manager.getItem(url, s)));
        assertFalse(CollectComicManagerTest.<Boolean>result(s -> manager.isExist(url, s)));

        // The reader stores a record each time it is left.
        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.insert(s, record(url, 0, "第1话"))));
        // A second record for the same URL replaces the first: getItem later returns chapter 2,
        // and getAll counts one row per comic.
        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.insert(s, record(url, 2, "第3话"))));
        // This overload takes no subscriber, so nothing signals when it is done. The next line
        // instead polls getAll until the second comic's row appears.
        manager.insert(record("http://m.gufengmh.com/manhua/2/", 0, "第1话"));
        // Each poll issues a fresh getAll and waits for it inside the outer wait.
        waitUntil(() -> CollectComicManagerTest.<List<ReadRecord>>result(manager::getAll).size() == 2);

        ReadRecord latest = result(s -> manager.getItem(url, s));
        assertEquals(2, latest.chapterId);
        assertEquals("第3话", latest.chapterName);
        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.isExist(url, s)));

        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.delete(url, s)));
        assertNull(CollectComicManagerTest.<ReadRecord>result(s -> manager.getItem(url, s)));
        // Only the other comic's record is left.
        assertEquals(1, CollectComicManagerTest.<List<ReadRecord>>result(manager::getAll).size());
    }
}
