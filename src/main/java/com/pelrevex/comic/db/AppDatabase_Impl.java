/*
 * Implements the abstract database for Room. On first open it creates four tables and their unique
 * indexes, and on every open it records the database and starts the invalidation tracker. After a
 * migration it checks each table's real shape against the expected one. createOpenHelper wires
 * these callbacks into a SQLite open helper built from the given configuration. Each DAO getter
 * lazily builds one instance bound to this database, and clearAllTables empties every table in one
 * transaction before checkpointing and vacuuming.
 */
package com.pelrevex.comic.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.pelrevex.comic.db.dao.CollectComicDao;
import com.pelrevex.comic.db.dao.CollectComicDao_Impl;
import com.pelrevex.comic.db.dao.HistoryComicDao;
import com.pelrevex.comic.db.dao.HistoryComicDao_Impl;
import com.pelrevex.comic.db.dao.HistorySearchDao;
import com.pelrevex.comic.db.dao.HistorySearchDao_Impl;
import com.pelrevex.comic.db.dao.ReadRecordDao;
import com.pelrevex.comic.db.dao.ReadRecordDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set once by its getter. volatile lets the unlocked null
   * check see a DAO that another thread built.
   */
  private volatile CollectComicDao _collectComicDao;

  private volatile HistoryComicDao _historyComicDao;

  private volatile ReadRecordDao _readRecordDao;

  private volatile HistorySearchDao _historySearchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument 1 is the schema version. The first hash passed after the delegate is
    // the one createAllTables writes into room_master_table, and Room compares the stored value on
    // open to detect a schema that no longer matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // linkUrl is the primary key and NOT NULL, so each comic appears at most once in this
        // table. Every other column may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_collect` (`imageUrl` TEXT, `title` TEXT, `desc` TEXT, `linkUrl` TEXT NOT NULL, `author` TEXT, `type` TEXT, `updateTime` TEXT, `recentChapter` TEXT, `recentLinkUrl` TEXT, `lastReadChapter` TEXT, `lastReadLinkUrl` TEXT, `lastReadTime` TEXT, PRIMARY KEY(`linkUrl`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_tb_collect_linkUrl` ON `tb_collect` (`linkUrl`)");
        // tb_history has the same twelve columns and key as tb_collect, so one comic can sit in
        // both tables at once, with one row in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_history` (`imageUrl` TEXT, `title` TEXT, `desc` TEXT, `linkUrl` TEXT NOT NULL, `author` TEXT, `type` TEXT, `updateTime` TEXT, `recentChapter` TEXT, `recentLinkUrl` TEXT, `lastReadChapter` TEXT, `lastReadLinkUrl` TEXT, `lastReadTime` TEXT, PRIMARY KEY(`linkUrl`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_tb_history_linkUrl` ON `tb_history` (`linkUrl`)");
        // Holds one reading position per comic: comicUrl is the key, and chapterId and pagePos are
        // NOT NULL integers, so a row always carries a chapter number and a page index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_read_record` (`comicUrl` TEXT NOT NULL, `chapterId` INTEGER NOT NULL, `chapterUrl` TEXT, `chapterName` TEXT, `pagePos` INTEGER NOT NULL, `chapterListTitle` TEXT, PRIMARY KEY(`comicUrl`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_tb_read_record_comicUrl` ON `tb_read_record` (`comicUrl`)");
        // id is assigned by AUTOINCREMENT, and the unique index on result lets each search string
        // be stored only once. result itself may be null, and a SQLite unique index allows several
        // nulls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_history_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `result` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_tb_history_search_result` ON `tb_history_search` (`result`)");
        // The master table holds one row with id 42 that carries the identity hash. INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bcd3eee8d4b5128cbfb203d56dfdba0e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four app tables are dropped and room_master_table stays. When Room recreates
        // the schema, it calls createAllTables after this, which rewrites that table's row.
        _db.execSQL("DROP TABLE IF EXISTS `tb_collect`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_history`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_read_record`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_history_search`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added on the builder, and then the loop is
        // skipped. Otherwise the callbacks run in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised, because the
        // tracker's setup runs statements on this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the real database. Any difference throws IllegalStateException with both shapes in
        // the message, which stops the open. The Column arguments are name, type, not-null flag
        // and primary key position, so linkUrl gets position 1 and every other column gets 0.
        final HashMap<String, TableInfo.Column> _columnsTbCollect = new HashMap<String, TableInfo.Column>(12);
        _columnsTbCollect.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsTbCollect.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbCollect.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsTbCollect.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", true, 1));
        _columnsTbCollect.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbCollect.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTbCollect.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0));
        _columnsTbCollect.put("recentChapter", new TableInfo.Column("recentChapter", "TEXT", false, 0));
        _columnsTbCollect.put("recentLinkUrl", new TableInfo.Column("recentLinkUrl", "TEXT", false, 0));
        _columnsTbCollect.put("lastReadChapter", new TableInfo.Column("lastReadChapter", "TEXT", false, 0));
        _columnsTbCollect.put("lastReadLinkUrl", new TableInfo.Column("lastReadLinkUrl", "TEXT", false, 0));
        _columnsTbCollect.put("lastReadTime", new TableInfo.Column("lastReadTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCollect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCollect = new HashSet<TableInfo.Index>(1);
        _indicesTbCollect.add(new TableInfo.Index("index_tb_collect_linkUrl", true, Arrays.asList("linkUrl")));
        final TableInfo _infoTbCollect = new TableInfo("tb_collect", _columnsTbCollect, _foreignKeysTbCollect, _indicesTbCollect);
        final TableInfo _existingTbCollect = TableInfo.read(_db, "tb_collect");
        if (! _infoTbCollect.equals(_existingTbCollect)) {
          throw new IllegalStateException("Migration didn't properly handle tb_collect(com.pelrevex.comic.db.bean.CollectComic).\n"
                  + " Expected:\n" + _infoTbCollect + "\n"
                  + " Found:\n" + _existingTbCollect);
        }
        final HashMap<String, TableInfo.Column> _columnsTbHistory = new HashMap<String, TableInfo.Column>(12);
        _columnsTbHistory.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsTbHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbHistory.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsTbHistory.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", true, 1));
        _columnsTbHistory.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbHistory.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTbHistory.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0));
        _columnsTbHistory.put("recentChapter", new TableInfo.Column("recentChapter", "TEXT", false, 0));
        _columnsTbHistory.put("recentLinkUrl", new TableInfo.Column("recentLinkUrl", "TEXT", false, 0));
        _columnsTbHistory.put("lastReadChapter", new TableInfo.Column("lastReadChapter", "TEXT", false, 0));
        _columnsTbHistory.put("lastReadLinkUrl", new TableInfo.Column("lastReadLinkUrl", "TEXT", false, 0));
        _columnsTbHistory.put("lastReadTime", new TableInfo.Column("lastReadTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbHistory = new HashSet<TableInfo.Index>(1);
        _indicesTbHistory.add(new TableInfo.Index("index_tb_history_linkUrl", true, Arrays.asList("linkUrl")));
        final TableInfo _infoTbHistory = new TableInfo("tb_history", _columnsTbHistory, _foreignKeysTbHistory, _indicesTbHistory);
        final TableInfo _existingTbHistory = TableInfo.read(_db, "tb_history");
        if (! _infoTbHistory.equals(_existingTbHistory)) {
          throw new IllegalStateException("Migration didn't properly handle tb_history(com.pelrevex.comic.db.bean.HistoryComic).\n"
                  + " Expected:\n" + _infoTbHistory + "\n"
                  + " Found:\n" + _existingTbHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsTbReadRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsTbReadRecord.put("comicUrl", new TableInfo.Column("comicUrl", "TEXT", true, 1));
        // chapterId and pagePos are expected NOT NULL, to match the CREATE statement. A migrated
        // table in which these columns allow null fails this check.
        _columnsTbReadRecord.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsTbReadRecord.put("chapterUrl", new TableInfo.Column("chapterUrl", "TEXT", false, 0));
        _columnsTbReadRecord.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0));
        _columnsTbReadRecord.put("pagePos", new TableInfo.Column("pagePos", "INTEGER", true, 0));
        _columnsTbReadRecord.put("chapterListTitle", new TableInfo.Column("chapterListTitle", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbReadRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbReadRecord = new HashSet<TableInfo.Index>(1);
        _indicesTbReadRecord.add(new TableInfo.Index("index_tb_read_record_comicUrl", true, Arrays.asList("comicUrl")));
        final TableInfo _infoTbReadRecord = new TableInfo("tb_read_record", _columnsTbReadRecord, _foreignKeysTbReadRecord, _indicesTbReadRecord);
        final TableInfo _existingTbReadRecord = TableInfo.read(_db, "tb_read_record");
        if (! _infoTbReadRecord.equals(_existingTbReadRecord)) {
          throw new IllegalStateException("Migration didn't properly handle tb_read_record(com.pelrevex.comic.db.bean.ReadRecord).\n"
                  + " Expected:\n" + _infoTbReadRecord + "\n"
                  + " Found:\n" + _existingTbReadRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsTbHistorySearch = new HashMap<String, TableInfo.Column>(2);
        // id is expected NOT NULL with key position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT
        // NOT NULL in the CREATE statement.
        _columnsTbHistorySearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbHistorySearch.put("result", new TableInfo.Column("result", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbHistorySearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbHistorySearch = new HashSet<TableInfo.Index>(1);
        _indicesTbHistorySearch.add(new TableInfo.Index("index_tb_history_search_result", true, Arrays.asList("result")));
        final TableInfo _infoTbHistorySearch = new TableInfo("tb_history_search", _columnsTbHistorySearch, _foreignKeysTbHistorySearch, _indicesTbHistorySearch);
        final TableInfo _existingTbHistorySearch = TableInfo.read(_db, "tb_history_search");
        if (! _infoTbHistorySearch.equals(_existingTbHistorySearch)) {
          throw new IllegalStateException("Migration didn't properly handle tb_history_search(com.pelrevex.comic.db.bean.HistorySearch).\n"
                  + " Expected:\n" + _infoTbHistorySearch + "\n"
                  + " Found:\n" + _existingTbHistorySearch);
        }
      }
    }, "bcd3eee8d4b5128cbfb203d56dfdba0e", "a053c0bec2d616f15d1ed3c2a6d1e78b");
    // The open helper takes the configuration's database name and routes create, open and upgrade
    // through the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so another SQLite implementation can be supplied
    // through the builder without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only about changes to the four tables listed here. A new table has to
    // be added both here and in the schema above before it is tracked.
    return new InvalidationTracker(this, "tb_collect","tb_history","tb_read_record","tb_history_search");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed, because the
    // deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs run in one transaction, so either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_collect`");
      _db.execSQL("DELETE FROM `tb_history`");
      _db.execSQL("DELETE FROM `tb_read_record`");
      _db.execSQL("DELETE FROM `tb_history_search`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even when a DELETE throws. If
      // setTransactionSuccessful was not reached, the transaction rolls back.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages into the main database file. The returned
      // cursor is closed at once, since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is still open
      // on this connection, such as one the caller began.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CollectComicDao collectComicDao() {
    // Fast path without locking. On a miss the check is repeated under the database lock, so two
    // threads never create two DAOs. The other three getters follow the same pattern.
    if (_collectComicDao != null) {
      return _collectComicDao;
    } else {
      synchronized(this) {
        if(_collectComicDao == null) {
          _collectComicDao = new CollectComicDao_Impl(this);
        }
        return _collectComicDao;
      }
    }
  }

  @Override
  public HistoryComicDao historyComicDao() {
    if (_historyComicDao != null) {
      return _historyComicDao;
    } else {
      synchronized(this) {
        if(_historyComicDao == null) {
          _historyComicDao = new HistoryComicDao_Impl(this);
        }
        return _historyComicDao;
      }
    }
  }

  @Override
  public ReadRecordDao readRecordDao() {
    if (_readRecordDao != null) {
      return _readRecordDao;
    } else {
      synchronized(this) {
        if(_readRecordDao == null) {
          _readRecordDao = new ReadRecordDao_Impl(this);
        }
        return _readRecordDao;
      }
    }
  }

  @Override
  public HistorySearchDao historySearchDao() {
    if (_historySearchDao != null) {
      return _historySearchDao;
    } else {
      synchronized(this) {
        if(_historySearchDao == null) {
          _historySearchDao = new HistorySearchDao_Impl(this);
        }
        return _historySearchDao;
      }
    }
  }
}
