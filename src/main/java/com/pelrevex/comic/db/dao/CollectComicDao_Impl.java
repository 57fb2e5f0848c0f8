/*
 * Implements the collected-comic DAO over one RoomDatabase, using three statement adapters built
 * once in the constructor and two cursor queries. Writes bind each entity's twelve string fields
 * to positional parameters and run the whole batch in one transaction; delete and update pick the
 * row by linkUrl. Reads bind the url argument, walk the cursor and copy each named column into a
 * new CollectComic. Each read closes its cursor and releases its pooled query in a finally block.
 */
package com.pelrevex.comic.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelrevex.comic.db.bean.CollectComic;

import java.util.ArrayList;
import java.util.List;

public class CollectComicDao_Impl implements CollectComicDao {
  /**
   * Every method goes through this one handle, for both transactions and queries.
   */
  private final RoomDatabase __db;

  /**
   * Its insert(array) call binds and runs the INSERT OR REPLACE once for each entity passed.
   */
  private final EntityInsertionAdapter<CollectComic> __insertionAdapterOfCollectComic;

  /**
   * Matches rows by linkUrl only, so the other fields of the passed entity have no effect on which
   * row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<CollectComic> __deletionAdapterOfCollectComic;

  /**
   * Rewrites all twelve columns of the row whose linkUrl equals the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<CollectComic> __updateAdapterOfCollectComic;

  public CollectComicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectComic = new EntityInsertionAdapter<CollectComic>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter positions used by bind below: imageUrl is 1,
        // linkUrl is 4 and lastReadTime is 12. Adding a column means changing this list and the
        // bind code together.
        return "INSERT OR REPLACE INTO `tb_collect`(`imageUrl`,`title`,`desc`,`linkUrl`,`author`,`type`,`updateTime`,`recentChapter`,`recentLinkUrl`,`lastReadChapter`,`lastReadLinkUrl`,`lastReadTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectComic value) {
        // A null field is bound with bindNull, so the column stores SQL NULL rather than a string.
        if (value.imageUrl == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.imageUrl);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.desc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.desc);
        }
        if (value.linkUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.linkUrl);
        }
        if (value.author == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.author);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.updateTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updateTime);
        }
        if (value.recentChapter == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.recentChapter);
        }
        if (value.recentLinkUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.recentLinkUrl);
        }
        if (value.lastReadChapter == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lastReadChapter);
        }
        if (value.lastReadLinkUrl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.lastReadLinkUrl);
        }
        if (value.lastReadTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.lastReadTime);
        }
      }
    };
    this.__deletionAdapterOfCollectComic = new EntityDeletionOrUpdateAdapter<CollectComic>(__db) {
      @Override
      public String createQuery() {
        // A null linkUrl binds NULL, and NULL = NULL is not true in SQL, so such an entity deletes
        // nothing.
        return "DELETE FROM `tb_collect` WHERE `linkUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectComic value) {
        if (value.linkUrl == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.linkUrl);
        }
      }
    };
    this.__updateAdapterOfCollectComic = new EntityDeletionOrUpdateAdapter<CollectComic>(__db) {
      @Override
      public String createQuery() {
        // The 13th placeholder is the WHERE key and gets the same linkUrl as placeholder 4. If no
        // row has that linkUrl, nothing changes and no error is raised. OR ABORT only applies when
        // the new values break a constraint.
        return "UPDATE OR ABORT `tb_collect` SET `imageUrl` = ?,`title` = ?,`desc` = ?,`linkUrl` = ?,`author` = ?,`type` = ?,`updateTime` = ?,`recentChapter` = ?,`recentLinkUrl` = ?,`lastReadChapter` = ?,`lastReadLinkUrl` = ?,`lastReadTime` = ? WHERE `linkUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectComic value) {
        if (value.imageUrl == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.imageUrl);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.desc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.desc);
        }
        if (value.linkUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.linkUrl);
        }
        if (value.author == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.author);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.updateTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updateTime);
        }
        if (value.recentChapter == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.recentChapter);
        }
        if (value.recentLinkUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.recentLinkUrl);
        }
        if (value.lastReadChapter == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lastReadChapter);
        }
        if (value.lastReadLinkUrl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.lastReadLinkUrl);
        }
        if (value.lastReadTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.lastReadTime);
        }
        // This is the key for the WHERE clause, so it has to stay last to match the 13th
        // placeholder.
        if (value.linkUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.linkUrl);
        }
      }
    };
  }

  @Override
  public void insert(CollectComic... comics) {
    // The order is begin, mark successful, then end. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the batch, so either every
    // comic is written or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCollectComic.insert(comics);
      // This must follow the writes. Placed earlier, it would commit a partial batch when a later
      // row fails.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CollectComic... comics) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity and its returned count is discarded. An
      // empty array runs no statement.
      __deletionAdapterOfCollectComic.handleMultiple(comics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CollectComic... comics) {
    __db.beginTransaction();
    try {
      // Runs one UPDATE per entity inside the single transaction, the same way delete does.
      __updateAdapterOfCollectComic.handleMultiple(comics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CollectComic getItem(String url) {
    // == is SQLite's equality operator, the same as =.
    final String _sql = "SELECT * FROM tb_collect WHERE linkUrl == ?";
    // Takes a pooled statement sized for one argument. The release in the finally block hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // getItem(null) binds NULL. Since linkUrl == NULL is never true, no row is found and the
    // method returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // makes getColumnIndexOrThrow throw, and the cursor is still closed by the finally block.
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfLinkUrl = _cursor.getColumnIndexOrThrow("linkUrl");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfRecentChapter = _cursor.getColumnIndexOrThrow("recentChapter");
      final int _cursorIndexOfRecentLinkUrl = _cursor.getColumnIndexOrThrow("recentLinkUrl");
      final int _cursorIndexOfLastReadChapter = _cursor.getColumnIndexOrThrow("lastReadChapter");
      final int _cursorIndexOfLastReadLinkUrl = _cursor.getColumnIndexOrThrow("lastReadLinkUrl");
      final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
      final CollectComic _result;
      // Only the first row is read. When nothing matches the result is null, so callers must check
      // it.
      if(_cursor.moveToFirst()) {
        _result = new CollectComic();
        _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.desc = _cursor.getString(_cursorIndexOfDesc);
        _result.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.recentChapter = _cursor.getString(_cursorIndexOfRecentChapter);
        _result.recentLinkUrl = _cursor.getString(_cursorIndexOfRecentLinkUrl);
        _result.lastReadChapter = _cursor.getString(_cursorIndexOfLastReadChapter);
        _result.lastReadLinkUrl = _cursor.getString(_cursorIndexOfLastReadLinkUrl);
        _result.lastReadTime = _cursor.getString(_cursorIndexOfLastReadTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // These run even when reading throws, so neither the cursor nor the pooled statement is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CollectComic> getAll() {
    final String _sql = "SELECT * FROM tb_collect";
    // Zero arguments, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfLinkUrl = _cursor.getColumnIndexOrThrow("linkUrl");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfRecentChapter = _cursor.getColumnIndexOrThrow("recentChapter");
      final int _cursorIndexOfRecentLinkUrl = _cursor.getColumnIndexOrThrow("recentLinkUrl");
      final int _cursorIndexOfLastReadChapter = _cursor.getColumnIndexOrThrow("lastReadChapter");
      final int _cursorIndexOfLastReadLinkUrl = _cursor.getColumnIndexOrThrow("lastReadLinkUrl");
      final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
      // The capacity is the row count, so the list never has to grow while it fills. An empty
      // table gives an empty list, not null.
      final List<CollectComic> _result = new ArrayList<CollectComic>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final CollectComic _item;
        _item = new CollectComic();
        _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.desc = _cursor.getString(_cursorIndexOfDesc);
        _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.recentChapter = _cursor.getString(_cursorIndexOfRecentChapter);
        _item.recentLinkUrl = _cursor.getString(_cursorIndexOfRecentLinkUrl);
        _item.lastReadChapter = _cursor.getString(_cursorIndexOfLastReadChapter);
        _item.lastReadLinkUrl = _cursor.getString(_cursorIndexOfLastReadLinkUrl);
        _item.lastReadTime = _cursor.getString(_cursorIndexOfLastReadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
