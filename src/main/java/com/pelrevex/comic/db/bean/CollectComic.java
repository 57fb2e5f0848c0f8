package com.pelrevex.comic.db.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 收藏的漫画，表 tb_collect，每个 linkUrl 一行
 */
@Entity(tableName = "tb_collect", indices = {@Index(value = "linkUrl", unique = true)})
public class CollectComic {

    /**
     * 封面图的url
     */
    public String imageUrl;

    /**
     * 漫画名
     */
    public String title;

    /**
     * 简介
     */
    public String desc;

    /**
     * 漫画详情链接，主键
     */
    @PrimaryKey
    @NonNull
    public String linkUrl;

    /**
     * 作者
     */
    public String author;

    /**
     * 类型
     */
    public String type;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 最新章节名
     */
    public String recentChapter;

    /**
     * 最新章节url
     */
    public String recentLinkUrl;

    /**
     * 上次看到的章节名
     */
    public String lastReadChapter;

    /**
     * 上次看到的章节url
     */
    public String lastReadLinkUrl;

    /**
     * 上次阅读时间（毫秒数的十进制字符串）
     */
    public String lastReadTime;
}
