/*
 * Declares the data access for reading-history comics in tb_history: batch insert, delete and
 * update of whole entities, a lookup of one row by linkUrl, and a read of every row.
 */
package com.pelrevex.comic.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelrevex.comic.db.bean.HistoryComic;

import java.util.List;

@Dao
public interface HistoryComicDao {

    /**
     * With REPLACE, inserting a history entry whose key already exists overwrites the old row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryComic... comics);

    @Delete
    void delete(HistoryComic...comics);

    @Update
    void update(HistoryComic...comics);

    @Query("SELECT * FROM tb_history WHERE linkUrl == :url")
    HistoryComic getItem(String url);

    @Query("SELECT * FROM tb_history")
    List<HistoryComic> getAll();

}
