package com.pelrevex.comic.db.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 阅读进度记录，表 tb_read_record，每部漫画（comicUrl）一行
 */
@Entity(tableName = "tb_read_record", indices = {@Index(value = "comicUrl", unique = true)})
public class ReadRecord {

    /**
     * 漫画详情链接，主键
     */
    @PrimaryKey
    @NonNull
    public String comicUrl;

    /**
     * 章节 id
     */
    public int chapterId;

    /**
     * 章节url
     */
    public String chapterUrl;

    /**
     * 章节名
     */
    public String chapterName;

    /**
     * 章节内看到的页码
     */
    public int pagePos;

    /**
     * 章节所在分组的标题
     */
    public String chapterListTitle;
}
