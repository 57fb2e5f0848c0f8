/*
 * Holds one page of search results and the total page count read from the pagination bar.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class SearchResponse extends JsonModel {
    public List<ComicItemBean> searchItems;
    public int totalPage;
}
