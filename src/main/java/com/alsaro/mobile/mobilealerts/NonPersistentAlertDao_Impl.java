/*
 * Implements NonPersistentAlertDao on a RoomDatabase, and every method calls
 * assertNotSuspendingTransaction before touching the database. The insert and the table clear run
 * inside a transaction that is marked successful only after the statement runs, so a throw ends it
 * without committing. The three reads acquire a RoomSQLiteQuery, bind any id, and map the cursor
 * to NonPersistentAlert objects or a boolean, closing the cursor and releasing the query in
 * finally even when mapping throws.
 */
package com.alsaro.mobile.mobilealerts;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NonPersistentAlertDao_Impl implements NonPersistentAlertDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NonPersistentAlert> __insertionAdapterOfNonPersistentAlert;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public NonPersistentAlertDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Writes with INSERT OR REPLACE and binds the id to the first placeholder, so inserting an id
    // already in the table replaces that row instead of failing.
    this.__insertionAdapterOfNonPersistentAlert = new EntityInsertionAdapter<NonPersistentAlert>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `tblNonPersistentAlert` (`_id`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final NonPersistentAlert value) {
        statement.bindLong(1, value.getId());
      }
    };
    // One DELETE statement shared across calls; clearTable must acquire it before use and release
    // it afterwards so the next call can acquire it again.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tblNonPersistentAlert";
        return _query;
      }
    };
  }

  // Returns an empty list because the only mapped value is an int id.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertNonPersistentAlert(final NonPersistentAlert alert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNonPersistentAlert.insert(alert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in the outer finally, so the shared statement
    // is returned even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.execute();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public NonPersistentAlert getNonPersistentAlert(final int id) {
    final String _sql = "SELECT * FROM tblNonPersistentAlert WHERE _id = ?";
    // One argument slot; SQLite parameters are 1-based, so the id binds at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final NonPersistentAlert _result;
      // Only the first row is read; with no matching id the cursor is empty and null is returned.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new NonPersistentAlert(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NonPersistentAlert> getNonPersistentAlertList() {
    final String _sql = "SELECT * FROM tblNonPersistentAlert";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<NonPersistentAlert> _result = new ArrayList<NonPersistentAlert>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NonPersistentAlert _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new NonPersistentAlert(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasAlertShown(final int id) {
    // When any row has the id, the outer SELECT returns every row of the table; otherwise it
    // returns none. The result is whether column 0 of the first returned row is nonzero, and false
    // for an empty cursor. Example: table holds 7, id 7 gives 7 != 0, true; id 3 gives no rows,
    // false.
    final String _sql = "SELECT * FROM tblNonPersistentAlert WHERE EXISTS (SELECT _id FROM tblNonPersistentAlert WHERE _id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
