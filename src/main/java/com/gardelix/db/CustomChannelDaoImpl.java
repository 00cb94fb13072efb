/*
 * Implements CustomChannelDao by writing and reading CustomChannel rows through the given
 * RoomDatabase. The constructor prepares reusable insert, delete and update statements keyed on
 * the integer id, and each write method applies one of them to all given entities inside a single
 * transaction. getAllCustomChannels builds each object from name and address through the
 * two-argument constructor and then sets its id.
 */
package com.gardelix.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.gardelix.db.entity.CustomChannel;

import java.util.ArrayList;
import java.util.List;

public class CustomChannelDaoImpl implements CustomChannelDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCustomChannel;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCustomChannel;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCustomChannel;

  public CustomChannelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomChannel = new EntityInsertionAdapter<CustomChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a new object that still has id 0 leaves its
        // id for the database to assign, while any other id is inserted as given. The assigned id
        // is not copied back, so the object still holds id 0 after insert().
        return "INSERT OR ABORT INTO `CustomChannel`(`id`,`channelName`,`channelAddress`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomChannel value) {
        stmt.bindLong(1, value.id);
        if (value.channelName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.channelName);
        }
        if (value.channelAddress == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.channelAddress);
        }
      }
    };
    this.__deletionAdapterOfCustomChannel = new EntityDeletionOrUpdateAdapter<CustomChannel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; an object still holding id 0 matches no stored row unless
        // one really has id 0, and deleting it then silently affects nothing.
        return "DELETE FROM `CustomChannel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomChannel value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCustomChannel = new EntityDeletionOrUpdateAdapter<CustomChannel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CustomChannel` SET `id` = ?,`channelName` = ?,`channelAddress` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomChannel value) {
        stmt.bindLong(1, value.id);
        if (value.channelName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.channelName);
        }
        if (value.channelAddress == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.channelAddress);
        }
        // The fourth placeholder is the WHERE id; since it equals the SET id, update() never
        // changes a row's id, only its name and address.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public void insert(CustomChannel... customChannels) {
    __db.beginTransaction();
    try {
      // One transaction per call: if any insert fails, endTransaction rolls back the rows already
      // inserted in this call.
      __insertionAdapterOfCustomChannel.insert(customChannels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CustomChannel... customChannel) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomChannel.handleMultiple(customChannel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CustomChannel... customChannels) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomChannel.handleMultiple(customChannels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CustomChannel> getAllCustomChannels() {
    // There is no ORDER BY, so callers must not rely on the order of the returned list.
    final String _sql = "SELECT * FROM customchannel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelAddress = _cursor.getColumnIndexOrThrow("channelAddress");
      final List<CustomChannel> _result = new ArrayList<CustomChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomChannel _tmp;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChannelName);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfChannelAddress);
        _tmp = new CustomChannel(_tmp_1,_tmp_2);
        _tmp.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_tmp);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
