package com.pelrevex.comic.db.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * 搜索历史，表 tb_history_search，同一搜索词只存一次
 */
@Entity(tableName = "tb_history_search", indices = {@Index(value = "result", unique = true)})
public class HistorySearch {

    /**
     * 自增主键，为 0 时插入由数据库分配
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * 搜索词
     */
    public String result;
}
