/*
 * Runs CollectComicManager's asynchronous favourites store through one cycle: absent, inserted,
 * overwritten by a second insert on the same link, read back, counted and deleted. The static
 * result helper turns each callback-style call into a plain return value, and
 * ReadRecordManagerTest reuses it.
 */
package com.pelrevex.comic.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.db.bean.CollectComic;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Subscriber;

public class CollectComicManagerTest extends AppTestCase {

    /** Calls a manager and waits for what it delivers on the main thread. */
    @SuppressWarnings("unchecked")
    static <T> T result(Consumer<Subscriber<T>> call) throws Exception {
        final AtomicReference<Object[]> box = new AtomicReference<>();
        call.accept(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                box.set(new Object[]{e});
            }

            @Override
            public void onNext(T t) {
                box.set(new Object[]{t});
            }
        });
        waitUntil(() -> box.get() != null);
        if (box.get()[0] instanceof Throwable) {
            throw new AssertionError((Throwable) box.get()[0]);
        }
        return (T) box.get()[0];
    }

    @Test
    public void insertIsExistGetItemAndDeleteByLink() throws Exception {
        final CollectComicManager manager = CollectComicManager.getInstance();
        final ComicItemBean bean = new ComicItemBean();
        bean.linkUrl = "http://m.gufengmh.com/manhua/1/";
        bean.title = "星海传说";
        bean.recentTitle = "第36话";
        assertFalse(CollectComicManagerTest.<Boolean>result(s -> manager.isExist(bean.linkUrl, s)));

        // The first insert stores a nonzero time in the fourth argument.
        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.insert(bean, "", "", 1500000000000L, s)));
        bean.title = "星海传说 新版";
        // A second insert with the same linkUrl also reports true, and the checks below find a
        // single row carrying this call's title and time. So insert replaces the row keyed by link
        // instead of adding one.
        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.insert(bean, "", "", 0L, s)));

        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.isExist(bean.linkUrl, s)));
        // Here the assignment target lets Java infer T. Inside assertTrue and assertEquals the
        // lambda alone cannot, which is why the other calls spell out the type argument.
        CollectComic stored = result(s -> manager.getItem(bean.linkUrl, s));
        assertEquals("星海传说 新版", stored.title);
        assertEquals("第36话", stored.recentChapter);
        // The 0L given to the second insert comes back as the string "0".
        assertEquals("0", stored.lastReadTime);
        // getAll counts every stored favourite, so this holds only if no other favourite exists
        // when the test runs.
        assertEquals(1, CollectComicManagerTest.<List<CollectComic>>result(manager::getAll).size());

        assertTrue(CollectComicManagerTest.<Boolean>result(s -> manager.delete(bean.linkUrl, s)));
        assertFalse(CollectComicManagerTest.<Boolean>result(s -> manager.isExist(bean.linkUrl, s)));
        // After delete, getItem emits null instead of an error; the array box in result is what
        // lets that null come back.
        assertNull(CollectComicManagerTest.<CollectComic>result(s -> manager.getItem(bean.linkUrl, s)));
    }
}
