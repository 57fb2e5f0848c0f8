/*
 * Holds the comic entries of a ranking list.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class RankComicBean extends JsonModel {
    public List<ComicItemBean> rankItems;
}
