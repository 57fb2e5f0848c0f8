/*
 * Identifies one page image by its URL, the ID of its chapter and its position within that
 * chapter.
 */
package com.pelrevex.comic.usecase.bean;

import com.pelrevex.comic.usecase.base.model.JsonModel;

/**
 * 图片
 */
public class PicBean extends JsonModel {
    public String picUrl;

    public int chapterId;

    public int index;

    @Override
    public String toString() {
        // Prints chapterId and index first, then picUrl in single quotes.
        return "PicBean{" +
                "chapterId=" + chapterId +
                ", index=" + index +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
