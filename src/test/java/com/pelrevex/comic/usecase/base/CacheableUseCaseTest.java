/*
 * Checks the two deliveries of CacheableUseCase through RankUseCase. The stored copy comes first
 * with index 1, then the site's copy with index 2, which replaces the stored one. run records each
 * delivery as its index and first title, records errors as error, and waits for onCompleted.
 */
package com.pelrevex.comic.usecase.base;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.usecase.bean.RankComicBean;
import com.pelrevex.comic.usecase.remote.client.task.RankUseCase;
import com.pelrevex.comic.usecase.subscriber.ResponseSubscriber;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CacheableUseCaseTest extends AppTestCase {

    private static List<String> run(RankUseCase useCase) throws Exception {
        final List<String> seen = new ArrayList<>();
        useCase.execute(new ResponseSubscriber<RankComicBean>() {
            @Override
            protected void onData(RankComicBean data, int index) {
                seen.add(index + " " + data.rankItems.get(0).title);
            }

            @Override
            public void showError(int type, String msg) {
                seen.add("error");
            }

            @Override
            public void onCompleted() {
                seen.add("done");
            }
        });
        waitUntil(() -> seen.contains("done"));
        return seen;
    }

    @Test
    public void storedCopyComesFirstThenTheFreshOneWhichIsStored() throws Exception {
        ComicItemBean comic = new ComicItemBean();
        comic.title = "存着的漫画";
        RankComicBean stored = new RankComicBean();
        stored.rankItems = new ArrayList<>(Collections.singletonList(comic));
        // Saving before execute makes the stored comic the first delivery.
        new RankUseCase().saveToCache(stored);

        assertEquals(Arrays.asList("1 存着的漫画", "2 海贼冒险王", "done"), run(new RankUseCase()));
        assertEquals("海贼冒险王", new RankUseCase().loadFromCache().rankItems.get(0).title);

        // Storing the old copy again shows that the disabled use case skips the cache, not that
        // the cache is empty.
        new RankUseCase().saveToCache(stored);
        RankUseCase withoutCache = new RankUseCase();
        withoutCache.setCacheEnabled(false);
        assertEquals(Arrays.asList("2 海贼冒险王", "done"), run(withoutCache));
    }
}
