/*
 * Implements NavWidgetsDao on a RoomDatabase: two statement adapters bind a NavWidgets' raw JSON,
 * id and converted date into tblNavWidgets, and both reads query the row with _id 0, rebuilding a
 * NavWidgets through its three-argument constructor or returning null when the row is absent. Each
 * write runs in a transaction that is committed only when the adapter call returns normally. The
 * live read wraps the same query in a Callable that the invalidation tracker reruns whenever
 * tblNavWidgets changes.
 */
package com.alsaro.mobile.datamanagement.navwidgets;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class NavWidgetsDao_Impl implements NavWidgetsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NavWidgets> __insertionAdapterOfNavWidgets;

  private final EntityDeletionOrUpdateAdapter<NavWidgets> __updateAdapterOfNavWidgets;

  public NavWidgetsDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavWidgets = new EntityInsertionAdapter<NavWidgets>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert with an existing _id overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `tblNavWidgets` (`raw_json`,`_id`,`loaded_on_date`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final NavWidgets value) {
        // Placeholders are 1-based and follow the column order in the query; a null JSON string is
        // stored as SQL NULL.
        if (value._rawJson == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value._rawJson);
        }
        stmt.bindLong(2, value.getId());
        final String _tmp;
        // The date is stored as the string ConverterDate produces from it; a null result becomes
        // NULL.
        _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__updateAdapterOfNavWidgets = new EntityDeletionOrUpdateAdapter<NavWidgets>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on _id and writes _id back with the same value, so the fourth placeholder
        // repeats the second; with no matching row nothing changes.
        return "UPDATE OR ABORT `tblNavWidgets` SET `raw_json` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final NavWidgets value) {
        if (value._rawJson == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value._rawJson);
        }
        stmt.bindLong(2, value.getId());
        final String _tmp;
        _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insertNavWidget(final NavWidgets value) {
    // Refuses to run inside a suspending transaction; the write is committed only if
    // setTransactionSuccessful is reached, otherwise endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNavWidgets.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNavWidget(final NavWidgets value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one object inside the same commit-or-roll-back pattern as
      // the insert.
      __updateAdapterOfNavWidgets.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData getLiveNavWidgets() {
    // Only the row with _id 0 is read, whatever id an inserted object carries.
    final String _sql = "SELECT * FROM tblNavWidgets WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable is rerun whenever tblNavWidgets is invalidated, so observers get a fresh object
    // after each insert or update; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblNavWidgets"}, false, new Callable<NavWidgets>() {
      @Override
      @Nullable
      public NavWidgets call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRawJson = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_json");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final NavWidgets _result;
          // An empty result gives null rather than an object.
          if(_cursor.moveToFirst()) {
            final String _tmpRawJson;
            if (_cursor.isNull(_cursorIndexOfRawJson)) {
              _tmpRawJson = null;
            } else {
              _tmpRawJson = _cursor.getString(_cursorIndexOfRawJson);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            // The possibly-null column string is handed to ConverterDate to rebuild the Date.
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
            _result = new NavWidgets(_tmpId,_tmpLoadedOnDate,_tmpRawJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused by every rerun of call(), so it is released only when the Callable
      // itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public NavWidgets getNavWidgets() {
    final String _sql = "SELECT * FROM tblNavWidgets WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRawJson = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_json");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final NavWidgets _result;
      if(_cursor.moveToFirst()) {
        final String _tmpRawJson;
        if (_cursor.isNull(_cursorIndexOfRawJson)) {
          _tmpRawJson = null;
        } else {
          _tmpRawJson = _cursor.getString(_cursorIndexOfRawJson);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
        _result = new NavWidgets(_tmpId,_tmpLoadedOnDate,_tmpRawJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs once, so its statement is released right after the cursor closes.
      _statement.release();
    }
  }

  /**
   * No type converters are listed as required.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
