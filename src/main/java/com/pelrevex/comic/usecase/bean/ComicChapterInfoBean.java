/*
 * Describes one chapter's pages: its picture list plus the picture count, chapter URL and chapter
 * name.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

import java.util.List;

public class ComicChapterInfoBean extends JsonModel {
    /**
     * 总共多少图片
     */
    public int count;

    /**
     * 章节url
     */
    public String chapterUrl;

    /**
     * 章节名
     */
    public String chapterName;

    public List<PicBean> picBeans;
}
