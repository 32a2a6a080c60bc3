/*
 * Maps ModuleMapping objects to and from tblModuleMapping rows. The constructor builds, once per
 * database, an insertion adapter for INSERT OR REPLACE and a shared DELETE statement. clearTable
 * and insertModuleMappingList each wrap their write in a transaction that commits only when
 * setTransactionSuccessful is reached, so an exception rolls it back. getModuleMappingList reads
 * SELECT * and finds columns by name, so the table's column order does not matter.
 */
package com.alsaro.mobile.datamanagement.navmodulemap;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for tblModuleMapping; every read maps all four columns back into a
 * ModuleMapping.
 */
public final class ModuleMappingDao_Impl implements ModuleMappingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ModuleMapping> __insertionAdapterOfModuleMapping;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ModuleMappingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its statement once and calls bind for each entity it inserts.
    this.__insertionAdapterOfModuleMapping = new EntityInsertionAdapter<ModuleMapping>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order fixes bind indexes 1 to 4 below. A row with the same key is replaced.
        return "INSERT OR REPLACE INTO `tblModuleMapping` (`_key`,`description`,`active`,`url`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ModuleMapping entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDesc());
        }
        // The boolean is stored as 1 or 0.
        final int _tmp;
        _tmp = entity.isActive() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
      }
    };
    // A SharedSQLiteStatement is compiled once and lent out by acquire; each acquire must be
    // paired with a release.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tblModuleMapping";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since the columns hold only text and an integer.
    return Collections.emptyList();
  }

  @Override
  public void clearTable() {
    // This is Room's check that the blocking call is not made inside a coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The release sits in the outer finally so the statement goes back even when the delete or
      // the commit throws.
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<ModuleMapping> getModuleMappingList() {
    final String _sql = "SELECT * FROM tblModuleMapping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, rather
      // than reading a wrong index.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The cursor's row count presizes the list; an empty table returns an empty list, never
      // null.
      final List<ModuleMapping> _result = new ArrayList<ModuleMapping>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ModuleMapping _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any non-zero value reads as active, so the 1 or 0 written by bind round-trips.
        _tmpActive = _tmp != 0;
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item = new ModuleMapping(_tmpKey,_tmpDesc,_tmpActive,_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query return both to Room, even when mapping a row
      // throws.
      _statement.release();
    }
  }

  @Override
  public void insertModuleMappingList(final List<ModuleMapping> mappingList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row fails, none of the list is kept.
      __insertionAdapterOfModuleMapping.insert(mappingList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
