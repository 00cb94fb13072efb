/*
 * Opens the SQLite file through the configured helper factory. A RoomOpenHelper creates the four
 * tables on a new file and checks the stored identity hash on every open. After a migration it
 * compares each table's actual shape with the expected one. DAOs are made lazily, one of each per
 * database. The invalidation tracker watches all four tables, so writes through one DAO reach
 * observers of that table. clearAllTables empties everything in one transaction and then compacts
 * the file.
 */
package com.gardelix.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The AppDatabase implementation that Room.databaseBuilder looks up by name, in the form Room's
 * compiler gives it: the four tables match the entities and the SQL of the *DaoImpl classes.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile for the double-checked creation in the getters, so a thread that reads a non-null
   * field sees a fully built DAO.
   */
  private volatile ChannelDao _channelDao;

  private volatile ProgramNoticeDao _programNoticeDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile CustomChannelDao _customChannelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is schema version 1. RoomOpenHelper compares the hash passed below with the one
    // stored in room_master_table whenever an existing file opens, and a mismatch stops the open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is (channelId, favorite), so one channel can have a favorite row and a history
        // row at once. For example, channel "a" both favorited and played gives rows (a, 1) and
        // (a, 0).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`channelId` TEXT NOT NULL, `channelName` TEXT, `channelLogo` TEXT, `updateTime` TEXT, `favorite` INTEGER NOT NULL, PRIMARY KEY(`channelId`, `favorite`))");
        // At most one notice per (channelId, programId) pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProgramNotice` (`channelId` TEXT NOT NULL, `channelName` TEXT, `channelLogo` TEXT, `programId` TEXT NOT NULL, `programName` TEXT, `programTime` TEXT, PRIMARY KEY(`channelId`, `programId`))");
        // AUTOINCREMENT ids never reuse the ids of deleted rows, so a newer search always gets a
        // larger id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomChannel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelName` TEXT, `channelAddress` TEXT)");
        // Room's own bookkeeping table. Its single row holds the schema hash that the open check
        // reads, rewritten whenever the tables are created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c7677445ce78419a72dbf3d6cc3a4849\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room rebuilds the schema destructively. room_master_table is left here and is
        // rewritten by createAllTables afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `Channel`");
        _db.execSQL("DROP TABLE IF EXISTS `ProgramNotice`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomChannel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs the callbacks added on the builder, once per new file and after the tables exist.
        // There are none when mCallbacks is null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the tracker is set up on it. Only then do the
        // builder's open callbacks run.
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
        // Each column is given as name, type, not-null and its position in the primary key, where
        // 0 means not part of the key. Channel expects channelId at key position 1 and favorite at
        // 2.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(5);
        _columnsChannel.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1));
        _columnsChannel.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0));
        _columnsChannel.put("channelLogo", new TableInfo.Column("channelLogo", "TEXT", false, 0));
        _columnsChannel.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0));
        _columnsChannel.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
        // Any difference in columns, keys or indices throws and stops the open, so a migration
        // must leave exactly this shape.
        if (! _infoChannel.equals(_existingChannel)) {
          throw new IllegalStateException("Migration didn't properly handle Channel(com.gardelix.api.bean.Channel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsProgramNotice = new HashMap<String, TableInfo.Column>(6);
        _columnsProgramNotice.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1));
        _columnsProgramNotice.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0));
        _columnsProgramNotice.put("channelLogo", new TableInfo.Column("channelLogo", "TEXT", false, 0));
        _columnsProgramNotice.put("programId", new TableInfo.Column("programId", "TEXT", true, 2));
        _columnsProgramNotice.put("programName", new TableInfo.Column("programName", "TEXT", false, 0));
        _columnsProgramNotice.put("programTime", new TableInfo.Column("programTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProgramNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProgramNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProgramNotice = new TableInfo("ProgramNotice", _columnsProgramNotice, _foreignKeysProgramNotice, _indicesProgramNotice);
        final TableInfo _existingProgramNotice = TableInfo.read(_db, "ProgramNotice");
        if (! _infoProgramNotice.equals(_existingProgramNotice)) {
          throw new IllegalStateException("Migration didn't properly handle ProgramNotice(com.gardelix.db.entity.ProgramNotice).\n"
                  + " Expected:\n" + _infoProgramNotice + "\n"
                  + " Found:\n" + _existingProgramNotice);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        // id alone is the primary key, at position 1.
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchHistory.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle SearchHistory(com.gardelix.db.entity.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomChannel = new HashMap<String, TableInfo.Column>(3);
        _columnsCustomChannel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomChannel.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0));
        _columnsCustomChannel.put("channelAddress", new TableInfo.Column("channelAddress", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomChannel = new TableInfo("CustomChannel", _columnsCustomChannel, _foreignKeysCustomChannel, _indicesCustomChannel);
        final TableInfo _existingCustomChannel = TableInfo.read(_db, "CustomChannel");
        if (! _infoCustomChannel.equals(_existingCustomChannel)) {
          throw new IllegalStateException("Migration didn't properly handle CustomChannel(com.gardelix.db.entity.CustomChannel).\n"
                  + " Expected:\n" + _infoCustomChannel + "\n"
                  + " Found:\n" + _existingCustomChannel);
        }
      }
    }, "c7677445ce78419a72dbf3d6cc3a4849");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These four names are the tables whose writes the tracker reports to observers.
    return new InvalidationTracker(this, "Channel","ProgramNotice","SearchHistory","CustomChannel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, as the deletes and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together, or none of them do if an exception is thrown first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Channel`");
      _db.execSQL("DELETE FROM `ProgramNotice`");
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `CustomChannel`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure. Then the write-ahead log is checkpointed into
      // the file, and VACUUM, which SQLite refuses inside a transaction, runs only when no outer
      // transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    // The unlocked read serves the usual case. The lock ensures only one ChannelDaoImpl is made
    // for this database, and the three getters below follow the same pattern.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDaoImpl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public ProgramNoticeDao programNoticeDao() {
    if (_programNoticeDao != null) {
      return _programNoticeDao;
    } else {
      synchronized(this) {
        if(_programNoticeDao == null) {
          _programNoticeDao = new ProgramNoticeDaoImpl(this);
        }
        return _programNoticeDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public CustomChannelDao customChannelDao() {
    if (_customChannelDao != null) {
      return _customChannelDao;
    } else {
      synchronized(this) {
        if(_customChannelDao == null) {
          _customChannelDao = new CustomChannelDaoImpl(this);
        }
        return _customChannelDao;
      }
    }
  }
}
