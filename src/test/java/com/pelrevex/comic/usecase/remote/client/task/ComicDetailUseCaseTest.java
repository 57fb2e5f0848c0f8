/*
 * Feeds detail pages from a local HttpServer through ComicDetailUseCase and checks the result: the
 * info block's fields, relative links made absolute on the site host, and an error for a page that
 * has no info block. Each test calls parse once, which starts the server that stopServer stops
 * after the test.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.bean.ComicDetailBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** Pages the site stand-in never serves, from a loopback server that the proxy setting skips. */
public class ComicDetailUseCaseTest extends AppTestCase {

    /**
     * Set by parse, so every test must call parse exactly once, since stopServer stops this server
     * without checking it.
     */
    private HttpServer server;

    private ComicDetailBean parse(String body) throws Exception {
        final byte[] page = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        server = serve(exchange -> reply(exchange, "text/html; charset=utf-8", page));
        String url = urlOf(server) + "/manhua/9/";
        // single() needs exactly one ComicDetailBean, and a parse error is rethrown here as the
        // test's exception.
        return new ComicDetailUseCase(url).fetchNetwork().toBlocking().single();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds one info block: title, cover, four pic_zi rows with the author in the second, a
     * recent-chapter link, the description and a list of one chapter.
     */
    private static String info(String desc) {
        return "<div class=\"comic-view clearfix\"><h1 class=\"title\">T</h1><div class=\"pic\"><mip-img src=\"p.png\"></mip-img>"
                + "<dl class=\"pic_zi fs15\"><dd>第2话</dd></dl><dl class=\"pic_zi fs15\"><dd>作者</dd></dl>"
                + "<dl class=\"pic_zi fs15\"><dd>类型</dd></dl><dl class=\"pic_zi fs15\"><dd>2020-01-01</dd></dl></div>"
                + "<a id=\"Subscribe_bak\" href=\"/manhua/9/2.html\">x</a>"
                + "<div class=\"txtDesc autoHeight\">" + desc + "</div>"
                + "<div class=\"comic-chapters\"><span class=\"left title1_1\">连载</span>"
                + "<ul class=\"list\"><li><a href=\"/manhua/9/1.html\">第1话</a></li></ul></div></div>";
    }

    @Test
    public void descriptionLabelWithAsciiColonIsRemoved() throws Exception {
        // The site stand-in writes the full-width form (ComicDetailActivityTest).
        ComicDetailBean bean = parse(info("简介:一个故事") + info("简介：另一个"));
        // Only the first info block counts.
        assertEquals("一个故事", bean.infoBean.desc);
        assertEquals("作者", bean.infoBean.author);
        // The page's links are relative, yet recentLinkUrl and chapterLinkUrl come out on the site
        // host, not on the loopback server the page came from.
        assertEquals("http://m.gufengmh.com/manhua/9/2.html", bean.infoBean.recentLinkUrl);
        assertEquals("http://m.gufengmh.com/manhua/9/1.html", bean.chaptersBeans.get(0).chapterList.get(0).chapterLinkUrl);
    }

    @Test
    public void pageWithoutInfoBlockIsAnError() throws Exception {
        try {
            parse("<div class=\"comic-view\">404</div>");
            fail("parsed a page without its info block");
        } catch (RuntimeException expected) {
            // The failure must be exactly an IndexOutOfBoundsException; any other RuntimeException
            // fails this assertion, and a checked exception fails the test.
            assertTrue(expected instanceof IndexOutOfBoundsException);
        }
    }
}
