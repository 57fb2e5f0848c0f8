/*
 * Holds the comic entries of one category listing as ComicItemBean objects.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class CategoryComicBean extends JsonModel {
    public List<ComicItemBean> categoryComicItems;
}
