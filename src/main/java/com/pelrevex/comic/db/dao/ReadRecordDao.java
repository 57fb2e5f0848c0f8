package com.pelrevex.comic.db.dao;

import com.pelrevex.comic.db.bean.ReadRecord;

import java.util.List;

/**
 * Reading-progress records. Every lookup, delete and update matches on comicUrl.
 */
public interface ReadRecordDao {

    /**
     * 增加
     *
     * @param records 对象实体
     */
    void insert(ReadRecord... records);

    /**
     * 删除
     *
     * @param records 对象实体
     */
    void delete(ReadRecord... records);

    /**
     * 更新
     *
     * @param records 对象实体
     */
    void update(ReadRecord... records);

    /**
     * 根据 Url 获取
     *
     * @param comicUrl url
     * @return ReadRecord 实体
     */
    ReadRecord getItem(String comicUrl);

    /**
     * 获取所有
     *
     * @return ReadRecord 实体集合
     */
    List<ReadRecord> getAll();
}
