/*
 * Checks the list URL that CategoryComicUseCase builds from a category URL, a page and a sort
 * index, reading it back from the cache key once the class-name prefix is cut off.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.config.ComicCategory;

import org.junit.Test;

public class CategoryComicUseCaseTest extends AppTestCase {

    /** The cache key is the class name and the page URL. */
    private static String url(CategoryComicUseCase useCase) {
        // Cutting off the fixed prefix leaves only the URL, so an empty category URL yields an
        // empty string.
        return useCase.getCacheKey().substring("CategoryComicUseCase_".length());
    }

    @Test
    public void urlsForEachSortAndPage() {
        String all = ComicCategory.getUrlByLabel("全部");
        String japan = ComicCategory.getUrlByLabel("日漫");
        // The two-argument constructor gives the click segment, as sort 0 does.
        assertEquals("http://m.gufengmh.com/list/click/?page=1", url(new CategoryComicUseCase(all, 1)));
        assertEquals("http://m.gufengmh.com/list/ribenmanhua/click/?page=2", url(new CategoryComicUseCase(japan, 2, 0)));
        assertEquals("http://m.gufengmh.com/list/ribenmanhua/update/?page=3", url(new CategoryComicUseCase(japan, 3, 1)));
        assertEquals("http://m.gufengmh.com/list/ribenmanhua/post/?page=1", url(new CategoryComicUseCase(japan, 1, 2)));
        // A sort index with no segment of its own, here 7, leaves the sort out and puts the page
        // query straight after the category.
        assertEquals("http://m.gufengmh.com/list/ribenmanhua/?page=4", url(new CategoryComicUseCase(japan, 4, 7)));
        // Outside /list/ the page is a path segment.
        assertEquals("http://m.gufengmh.com/c/update/2/", url(new CategoryComicUseCase("http://m.gufengmh.com/c/", 2, 1)));
        // An empty category URL gets no sort and no page added.
        assertEquals("", url(new CategoryComicUseCase("", 1)));
    }
}
