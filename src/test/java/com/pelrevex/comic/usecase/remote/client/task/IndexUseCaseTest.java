/*
 * Calls IndexUseCase's private parseIndex through reflection and checks that each section keeps
 * its items up to the first broken one. The page holds three banners, the second without its
 * subtitle, a w1 list whose second comic lacks its recent-chapter link, a whole w5 list and no
 * further list. The expected sizes show which block fills which field.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.bean.IndexInfoResponse;

import org.junit.Test;

import java.lang.reflect.Method;

import rx.Observable;

public class IndexUseCaseTest extends AppTestCase {

    /**
     * A banner that is not whole has no subtitle div.
     */
    private static String banner(String n, boolean whole) {
        return "<a href=\"/m/" + n + "/\"><mip-img src=\"/b/" + n + ".png\"></mip-img>"
                + (whole ? "<div class=\"mip-carousle-subtitle\">标题" + n + "</div>" : "") + "</a>";
    }

    /**
     * A comic that is not whole lacks its third link, the recent chapter.
     */
    private static String comic(String n, boolean whole) {
        return "<li class=\"list-comic\"><a href=\"/m/" + n + "/\"><mip-img src=\"/c/" + n + ".png\"></mip-img></a><a href=\"/m/"
                + n + "/\">漫画" + n + "</a>" + (whole ? "<a href=\"/m/" + n + "/9.html\">第9话</a>" : "") + "</li>";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keepsWhatWasParsedBeforeABrokenItem() throws Exception {
        String html = "<html><body><mip-carousel>" + banner("1", true) + banner("2", false) + banner("3", true)
                + "</mip-carousel><div id=\"w1\">" + comic("4", true) + comic("5", false) + comic("6", true)
                + "</div><div id=\"w5\">" + comic("7", true) + comic("8", true) + "</div></body></html>";
        // getDeclaredMethod needs the exact name and parameter types, so renaming parseIndex or
        // changing its parameters breaks this test at run time, not at compile time.
        Method parse = IndexUseCase.class.getDeclaredMethod("parseIndex", String.class);
        parse.setAccessible(true);
        IndexInfoResponse index = ((Observable<IndexInfoResponse>) parse.invoke(new IndexUseCase(), html)).toBlocking().single();

        // Banner 3 is whole, but it follows the broken banner 2, so only banner 1 is kept.
        assertEquals(1, index.bannerBeans.size());
        assertEquals("标题1", index.bannerBeans.get(0).title);
        assertEquals("/b/1.png", index.bannerBeans.get(0).imageUrl);
        assertEquals(1, index.recommendBeans.size());
        assertEquals("漫画4", index.recommendBeans.get(0).title);
        assertEquals("/c/4.png", index.recommendBeans.get(0).imageUrl);
        assertEquals("第9话", index.recommendBeans.get(0).recentTitle);
        // Both comics of w5 are whole and land in japanBeans, while hotBeans stays empty with no
        // block on the page to fill it.
        assertEquals(2, index.japanBeans.size());
        assertEquals(0, index.hotBeans.size());
    }
}
