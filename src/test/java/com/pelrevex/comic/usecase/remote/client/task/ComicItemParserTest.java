/*
 * Checks that ComicItemParser.parseItems stops at the first itemBox that lacks its date span and
 * returns only the items before it, with each field taken from that item's markup.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.usecase.bean.ComicItemBean;

import org.junit.Test;

import java.util.List;

public class ComicItemParserTest {

    /**
     * Builds one itemBox for comic n; a null date leaves out the date paragraph, which makes the
     * item broken for the parser.
     */
    private static String item(String n, String date) {
        return "<div class=\"itemBox\"><div class=\"itemImg\"><a href=\"/m/" + n + "/\"><mip-img src=\"/c/" + n
                + ".png\"></mip-img></a></div><div class=\"itemTxt\"><a class=\"title\" href=\"/m/" + n + "/\">漫画" + n
                + "</a><p>作者" + n + "</p><p><span class=\"pd\">热血</span></p>"
                + (date == null ? "" : "<p><span class=\"date\">" + date + "</span></p>") + "</div></div>";
    }

    @Test
    public void keepsTheItemsBeforeABrokenOne() {
        List<ComicItemBean> items = ComicItemParser.parseItems(
                "<html><body>" + item("1", "2020-01-02") + item("2", null) + item("3", "2020-01-03") + "</body></html>");

        // Item 3 is whole, but it comes after the broken item 2, so only item 1 is kept.
        assertEquals(1, items.size());
        ComicItemBean first = items.get(0);
        // Image and link URLs stay relative, as they appear in the markup.
        assertEquals("/c/1.png", first.imageUrl);
        assertEquals("漫画1", first.title);
        assertEquals("/m/1/", first.linkUrl);
        assertEquals("作者1", first.author);
        assertEquals("热血", first.type);
        assertEquals("2020-01-02", first.updateTime);
    }
}
