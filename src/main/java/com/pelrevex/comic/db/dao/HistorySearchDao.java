/*
 * Declares the data access for saved search entries in tb_history_search: batch insert, delete and
 * update, a lookup of one entry by title, and reads sorted with the newest time first.
 */
package com.pelrevex.comic.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.pelrevex.comic.db.bean.HistorySearch;

import java.util.List;

@Dao
public interface HistorySearchDao {

    /**
     * With REPLACE, inserting an entry whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistorySearch... searches);

    @Delete
    void delete(HistorySearch... searches);

    @Update
    void update(HistorySearch... searches);

    @Query("SELECT * FROM tb_history_search WHERE title == :title")
    HistorySearch getItem(String title);

    /**
     * Returns at most limit rows, the highest time values first. A limit of 0 yields an empty
     * list.
     */
    @Query("SELECT * FROM tb_history_search order by time desc limit :limit")
    List<HistorySearch> getItems(int limit);

    @Query("SELECT * FROM tb_history_search order by time desc")
    List<HistorySearch> getAll();

}
