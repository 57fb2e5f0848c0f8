/*
 * Holds the comic entries of a recently updated list.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class RecentComicBean extends JsonModel {
    public List<ComicItemBean> recentItems;
}
