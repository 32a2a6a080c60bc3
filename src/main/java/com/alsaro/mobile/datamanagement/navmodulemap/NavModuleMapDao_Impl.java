/*
 * Writes and reads the tblNavModuleMap row that records a NavModuleMap's id and load date, turning
 * the date into text and back through ConverterDate. The insert runs in its own transaction. The
 * read looks up one id and returns null when there is no such row.
 */
package com.alsaro.mobile.datamanagement.navmodulemap;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room data access for the tblNavModuleMap row.
 */
public final class NavModuleMapDao_Impl implements NavModuleMapDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NavModuleMap> __insertionAdapterOfNavModuleMap;

  public NavModuleMapDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavModuleMap = new EntityInsertionAdapter<NavModuleMap>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE overwrites an existing row with the same _id instead of failing.
        return "INSERT OR REPLACE INTO `tblNavModuleMap` (`_id`,`loaded_on_date`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NavModuleMap entity) {
        // The int id widens to the long that bindLong takes.
        statement.bindLong(1, entity.getId());
        final String _tmp;
        // Dates are stored as text through ConverterDate; a null result is bound as SQL NULL.
        _tmp = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public NavModuleMap getNavModuleMap(final int id) {
    final String _sql = "SELECT * FROM tblNavModuleMap WHERE _id = ?";
    // The 1 is the number of bind arguments, filled in at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, and a missing one throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final NavModuleMap _result;
      // Only the first matching row is read.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        // A NULL column still goes through ConverterDate, as null text.
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
        // Only the id and date come back. The mappings stay empty here and are added by
        // NavModuleMap.getRoomObject from tblModuleMapping.
        _result = new NavModuleMap(_tmpId,_tmpLoadedOnDate);
      } else {
        // No row with that id yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and query are returned to Room in finally, also when reading a column throws.
      _statement.release();
    }
  }

  @Override
  public void insertNavModuleMap(final NavModuleMap navModuleMap) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNavModuleMap.insert(navModuleMap);
      // Without this call, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
