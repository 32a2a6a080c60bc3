/*
 * Maps AnalyticsMeta objects to and from tblAnalyticsMeta through SQLite statements.
 * insertAnalyticsMeta binds each field to an INSERT OR REPLACE statement inside a transaction, so
 * saving an object whose id is already stored overwrites that row. getAnalyticsMeta reads the row
 * with _id 0 and rebuilds the object through its full constructor. The bind indexes, the column
 * list in createQuery and the entity's columns must stay in step with one another.
 */
package com.alsaro.mobile.analytics.analyticsmeta;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AnalyticsMetaDao_Impl implements AnalyticsMetaDao {
  /**
   * The database used by both operations, also used to open and close the insert transaction.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused for each insert; it runs the statement from
   * createQuery and calls bind for each object.
   */
  private final EntityInsertionAdapter<AnalyticsMeta> __insertionAdapterOfAnalyticsMeta;

  public AnalyticsMetaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalyticsMeta = new EntityInsertionAdapter<AnalyticsMeta>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final AnalyticsMeta value) {
        // Indexes start at 1 and follow the column list in createQuery; for example, index 4 is
        // app_id.
        stmt.bindLong(1, value.getId());
        // A null string is bound explicitly as SQL NULL rather than passed to bindString.
        if (value.getLastSubmissionTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastSubmissionTime());
        }
        if (value.getDeviceGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceGuid());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppId());
        }
        if (value.getAppIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppIdentifier());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppName());
        }
        if (value.getCuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCuid());
        }
        if (value.getScreenResolution() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getScreenResolution());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read turns any
        // nonzero value back into true.
        _tmp = value.getIsStoreDeployment() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getVersionName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVersionName());
        }
        // The int version code widens to long without loss.
        stmt.bindLong(11, value.getVersionCode());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes any row with the same _id before inserting, which keeps one row per
        // key.
        return "INSERT OR REPLACE INTO `tblAnalyticsMeta` (`_id`,`last_submission_time`,`device_guid`,`app_id`,`app_identifier`,`app_name`,`cuid`,`screen_resolution`,`is_store_deployment`,`version_name`,`version_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public void insertAnalyticsMeta(final AnalyticsMeta analyticsMeta) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnalyticsMeta.insert(analyticsMeta);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AnalyticsMeta getAnalyticsMeta() {
    // A fixed query with no parameters, so acquire is asked for zero bind slots.
    final String _sql = "SELECT * FROM tblAnalyticsMeta WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in the table does not matter; a missing
      // column throws rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLastSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_submission_time");
      final int _cursorIndexOfDeviceGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_guid");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfAppIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "app_identifier");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfCuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cuid");
      final int _cursorIndexOfScreenResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_resolution");
      final int _cursorIndexOfIsStoreDeployment = CursorUtil.getColumnIndexOrThrow(_cursor, "is_store_deployment");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final AnalyticsMeta _result;
      // Only the first row is read; the _id = 0 filter on a primary key allows at most one row.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLastSubmissionTime;
        if (_cursor.isNull(_cursorIndexOfLastSubmissionTime)) {
          _tmpLastSubmissionTime = null;
        } else {
          _tmpLastSubmissionTime = _cursor.getString(_cursorIndexOfLastSubmissionTime);
        }
        final String _tmpDeviceGuid;
        if (_cursor.isNull(_cursorIndexOfDeviceGuid)) {
          _tmpDeviceGuid = null;
        } else {
          _tmpDeviceGuid = _cursor.getString(_cursorIndexOfDeviceGuid);
        }
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        final String _tmpAppIdentifier;
        if (_cursor.isNull(_cursorIndexOfAppIdentifier)) {
          _tmpAppIdentifier = null;
        } else {
          _tmpAppIdentifier = _cursor.getString(_cursorIndexOfAppIdentifier);
        }
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpCuid;
        if (_cursor.isNull(_cursorIndexOfCuid)) {
          _tmpCuid = null;
        } else {
          _tmpCuid = _cursor.getString(_cursorIndexOfCuid);
        }
        final String _tmpScreenResolution;
        if (_cursor.isNull(_cursorIndexOfScreenResolution)) {
          _tmpScreenResolution = null;
        } else {
          _tmpScreenResolution = _cursor.getString(_cursorIndexOfScreenResolution);
        }
        final boolean _tmpIsStoreDeployment;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsStoreDeployment);
        _tmpIsStoreDeployment = _tmp != 0;
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        final int _tmpVersionCode;
        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _result = new AnalyticsMeta(_tmpId,_tmpLastSubmissionTime,_tmpDeviceGuid,_tmpAppId,_tmpAppIdentifier,_tmpAppName,_tmpCuid,_tmpScreenResolution,_tmpIsStoreDeployment,_tmpVersionName,_tmpVersionCode);
      } else {
        // No row gives null, which Analytics.logEvent treats as a first install and answers by
        // inserting a fresh row.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity's columns are all int, String or boolean, so no type converters are needed.
    return Collections.emptyList();
  }
}
