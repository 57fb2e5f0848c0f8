/*
 * Holds the comic entries for each section of the index page, one ComicItemBean list per section.
 * The banner, hot, recent, recommended, Chinese and Japanese lists are filled independently.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class IndexInfoResponse extends JsonModel {
    public List<ComicItemBean> bannerBeans;

    /**
     * 热门推荐
     */
    public List<ComicItemBean> hotBeans;

    /**
     * 最近更新
     */
    public List<ComicItemBean> recentBeans;

    /**
     * 推荐漫画
     */
    public List<ComicItemBean> recommendBeans;

    /**
     * 国漫
     */
    public List<ComicItemBean> chinaBeans;

    /**
     * 日漫
     */
    public List<ComicItemBean> japanBeans;
}
