package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

/**
 * 漫画条目信息
 */
public class ComicItemBean extends JsonModel {

    /**
     * 漫画本省封面图的url
     */
    public String imageUrl;

    /**
     * 漫画本身详情链接
     */
    public String linkUrl;

    /**
     * 漫画名
     */
    public String title;

    /**
     * 漫画最新章节url
     */
    public String recentLinkUrl;

    /**
     * 最新章节名
     */
    public String recentTitle;

    /**
     * 作者
     */
    public String author;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 漫画类型
     */
    public String type;

    /**
     * 漫画描述
     */
    public String desc;
}
