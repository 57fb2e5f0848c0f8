/*
 * Declares the data access for collected comics kept in tb_collect: batch insert, delete and
 * update of whole entities, a lookup of one row by linkUrl, and a read of every row.
 */
package com.pelrevex.comic.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelrevex.comic.db.bean.CollectComic;

import java.util.List;

@Dao
public interface CollectComicDao {

    /**
     * With REPLACE, inserting a comic whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CollectComic... comics);

    @Delete
    void delete(CollectComic...comics);

    @Update
    void update(CollectComic...comics);

    @Query("SELECT * FROM tb_collect WHERE linkUrl == :url")
    CollectComic getItem(String url);

    @Query("SELECT * FROM tb_collect")
    List<CollectComic> getAll();

}
