/*
 * Combines one comic's summary info with its titled chapter groups.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class ComicDetailBean extends JsonModel{
    public ComicItemBean infoBean;

    public List<ComicChaptersBean> chaptersBeans;
}
