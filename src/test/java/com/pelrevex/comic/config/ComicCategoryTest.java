/*
 * Checks that ComicCategory maps a category label to its list-page URL, and that an unknown label
 * or null yields an empty string instead of an exception.
 */
package com.pelrevex.comic.config;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;

import org.junit.Test;

public class ComicCategoryTest extends AppTestCase {

    @Test
    public void urlByLabel() {
        assertEquals("http://m.gufengmh.com/list/", ComicCategory.getUrlByLabel("全部"));
        assertEquals("http://m.gufengmh.com/list/ribenmanhua/", ComicCategory.getUrlByLabel("日漫"));
        assertEquals("http://m.gufengmh.com/list/guochanmanhua/", ComicCategory.getUrlByLabel("国漫"));
        // A label that only begins with a known label still gets "", so the lookup matches whole
        // labels, not prefixes.
        assertEquals("", ComicCategory.getUrlByLabel("日漫精选"));
        assertEquals("", ComicCategory.getUrlByLabel(null));
    }
}
