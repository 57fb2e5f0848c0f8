/*
 * Checks ReadPresenter's chapter moves through a ReadView proxy that records each call as text.
 * expect clears the record and runs one step, then waits until as many calls as expected have
 * arrived and compares them in order. The loads may come from the cache or from the site.
 */
package com.pelrevex.comic.ui.presenter;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.ui.view.ReadView;
import com.pelrevex.comic.usecase.bean.ComicChapterInfoBean;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReadPresenterTest extends AppTestCase {

    private final List<String> calls = new ArrayList<>();

    /** Runs the step and waits for the view calls it makes, from the cache or the site. */
    private void expect(Runnable step, String... made) throws Exception {
        calls.clear();
        step.run();
        waitUntil(() -> calls.size() >= made.length);
        assertEquals(java.util.Arrays.asList(made), calls);
    }

    @Test
    public void clampsSkipsStopsAtTheEndsAndLoadsEachNeighbourOnce() throws Exception {
        ComicChaptersBean group = new ComicChaptersBean();
        group.chapterList = new ArrayList<>();
        for (int k = 1; k <= 3; k++) {
            ComicChaptersBean.Chapter chapter = new ComicChaptersBean.Chapter();
            chapter.chapterName = "第" + k + "话";
            chapter.chapterLinkUrl = "http://m.gufengmh.com/manhua/8/" + k + ".html";
            group.chapterList.add(chapter);
        }
        ReadPresenter presenter = new ReadPresenter();
        presenter.attachView((ReadView) Proxy.newProxyInstance(ReadView.class.getClassLoader(),
                new Class[]{ReadView.class}, (proxy, method, args) -> {
                    // A call with no arguments, such as showNextLoading, is recorded by its name
                    // alone. Other calls add args[0], the last path segment of the chapter link
                    // and its count, for example showChapter 2 3.html 6.
                    String url = args == null ? "" : ((ComicChapterInfoBean) args[1]).chapterUrl;
                    calls.add(method.getName() + (args == null ? "" : " " + args[0] + " "
                            + url.substring(url.lastIndexOf('/') + 1) + " " + ((ComicChapterInfoBean) args[1]).count));
                    return null;
                }));
        // With three chapters the valid indexes are 0 to 2, and reading starts at 0.
        presenter.setData(null, group, 0);

        // 12 is clamped to the last index, 2, and -3 to 0. Moving past either end shows loading
        // and then a no-next or no-prev call instead of a chapter.
        expect(() -> presenter.skipToChapter(12), "showChapter 2 3.html 6");
        expect(presenter::nextChapter, "showNextLoading", "showNoNextChapter");
        expect(() -> presenter.skipToChapter(-3), "showChapter 0 1.html 6");
        expect(presenter::prevChapter, "showPrevLoading", "showNoPrevChapter");

        expect(() -> presenter.skipToChapter(1), "showChapter 1 2.html 6");
        // From index 1, prev and next each load their neighbour and report it with its own index,
        // 0 or 2.
        expect(presenter::prevChapter, "showPrevLoading", "showPrevChapter 0 1.html 6");
        expect(presenter::nextChapter, "showNextLoading", "showNextChapter 2 3.html 6");

        // A neighbour that the site doesn't have is reported, not left loading.
        group.chapterList.get(0).chapterLinkUrl = "http://m.gufengmh.com/manhua/8/99.html";
        // Chapter 1's link is unchanged, so it loads as before; only the move to chapter 0 fails.
        expect(() -> presenter.skipToChapter(1), "showChapter 1 2.html 6");
        expect(presenter::prevChapter, "showPrevLoading", "showChapterError");
    }
}
