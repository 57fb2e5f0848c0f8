/*
 * Checks how SearchComicUseCase.parseSearchHtml counts result pages from the pagination list.
 */
package com.pelrevex.comic.usecase.remote.client.task;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;

import org.junit.Test;

public class SearchComicUseCaseTest extends AppTestCase {

    private static int totalPage(String html) {
        return new SearchComicUseCase("k", 1).parseSearchHtml(html).toBlocking().single().totalPage;
    }

    @Test
    public void pageCountIsOneWithoutPaginationElseLiCountLessPreviousAndNext() {
        assertEquals(1, totalPage("<p>没有结果</p>"));
        // Five li items less the previous and next ones give 3 pages, and a page without the list
        // counts as 1.
        assertEquals(3, totalPage("<ul class=\"pagination\"><li>上一页</li><li>1</li><li>2</li><li>3</li><li>下一页</li></ul>"));
    }
}
