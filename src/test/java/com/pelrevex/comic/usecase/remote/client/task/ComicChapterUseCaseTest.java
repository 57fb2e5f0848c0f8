/*
 * Checks ComicChapterUseCase in three ways: how it builds the URL of page n of a chapter, that a
 * chapter fetched from the site completes with its page count, and that on the site's other layout
 * it reads the page count from k_total and one picture per page from the UnderPage block. The last
 * test serves those pages from a local HttpServer, so it needs no network.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.bean.ComicChapterInfoBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

public class ComicChapterUseCaseTest extends AppTestCase {

    @Test
    public void buildPageUrl() {
        ComicChapterUseCase useCase = new ComicChapterUseCase(0, "", "");
        // Page 1 keeps the chapter URL as it is, while a later page n gets -n before .html, so
        // page 3 of 5.html becomes 5-3.html.
        assertEquals("http://m.gufengmh.com/manhua/1/5.html", useCase.buildPageUrl("http://m.gufengmh.com/manhua/1/5.html", 1));
        assertEquals("http://m.gufengmh.com/manhua/1/5-3.html", useCase.buildPageUrl("http://m.gufengmh.com/manhua/1/5.html", 3));
        // An empty URL stays empty, whatever the page.
        assertEquals("", useCase.buildPageUrl("", 3));
    }

    @Test
    public void chapterFromTheSiteCompletes() {
        TestSubscriber<ComicChapterInfoBean> chapter = new TestSubscriber<>();
        new ComicChapterUseCase(1, "第1话", "http://m.gufengmh.com/manhua/1/1.html").fetchNetwork().subscribe(chapter);
        // Waits at most 20 seconds, and if the fetch has not ended by then, assertCompleted fails.
        chapter.awaitTerminalEvent(20, TimeUnit.SECONDS);
        chapter.assertCompleted();
        assertEquals(8, chapter.getOnNextEvents().get(0).count);
    }

    /** Pages of the site's other layout: no total-page and no chapter-content, only UnderPage. */
    @Test
    public void pageCountAndPicturesFallBackToTheUnderPageBlock() throws Exception {
        HttpServer server = serve(exchange -> {
            // Takes the page number from the request path: 5.html gives an empty string and
            // 5-2.html gives 2, so each page serves its own picture.
            String page = exchange.getRequestURI().getPath().replaceAll(".*/5(-(\\d+))?\\.html", "$2");
            // With k_total at 3, the use case must request 5.html, 5-2.html and 5-3.html to
            // collect the three pictures asserted below.
            byte[] body = ("<html><body><div class=\"UnderPage\"><div class=\"p10 title3\"><span id=\"k_total\">3</span></div>"
                    + "<mip-img src=\"http://pic/" + (page.isEmpty() ? "1" : page) + ".png\"></mip-img></div></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            reply(exchange, "text/html; charset=utf-8", body);
        });
        try {
            String url = urlOf(server) + "/manhua/9/5.html";
            ComicChapterInfoBean chapter = new ComicChapterUseCase(4, "第5话", url).fetchNetwork().toBlocking().first();
            assertEquals(3, chapter.count);
            for (int i = 0; i < 3; i++) {
                assertEquals("http://pic/" + (i + 1) + ".png", chapter.picBeans.get(i).picUrl);
                assertEquals(i + 1, chapter.picBeans.get(i).index);
                // Each picture carries the chapter id passed to the constructor, 4, and a 1-based
                // index.
                assertEquals(4, chapter.picBeans.get(i).chapterId);
            }
        } finally {
            // Stops the server even when an assertion fails, so its port is freed.
            server.stop(0);
        }
    }
}
