/*
 * Implements OlbDataDao over a RoomDatabase. Two statement adapters, built once in the
 * constructor, bind an OlbData's fields for insert-or-replace and update-or-abort, and each write
 * runs in its own transaction. The two reads share one cursor-to-OlbData mapping. getObtData runs
 * it once on the calling thread, while getLiveObtData hands it to the invalidation tracker to
 * re-run whenever tblOlbData changes. Nulls, the flag, the key reference and the load date are
 * converted the same way in both directions.
 */
package com.alsaro.mobile.datamanagement.olbdata;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alsaro.mobile.datamanagement.ConverterAtomicReference;
import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class OlbDataDao_Impl implements OlbDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OlbData> __insertionAdapterOfOlbData;

  private final EntityDeletionOrUpdateAdapter<OlbData> __updateAdapterOfOlbData;

  public OlbDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOlbData = new EntityInsertionAdapter<OlbData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder order follows the column list, with the inherited _id and loaded_on_date
        // last. bind below must use the same indices.
        return "INSERT OR REPLACE INTO `tblOlbData` (`olb_api_key`,`olb_api_blocked`,`olb_api_title`,`olb_api_text`,`olb_api_branch`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final OlbData entity) {
        // ConverterAtomicReference flattens the key reference to a string, and a null result is
        // stored as SQL NULL.
        final String _tmp = ConverterAtomicReference.toString(entity.getOlbApiKey());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as true for
        // any non-zero value.
        final int _tmp_1 = entity.getOlbApiBlocked() ? 1 : 0;
        statement.bindLong(2, _tmp_1);
        // Nullable strings go through bindNull, because bindString does not accept null.
        if (entity.getOlbApiTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOlbApiTitle());
        }
        if (entity.getOlbApiText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOlbApiText());
        }
        if (entity.getOlbApiBranch() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOlbApiBranch());
        }
        statement.bindLong(6, entity.getId());
        // The load date is stored as text from ConverterDate and parsed back by the same converter
        // when read.
        final String _tmp_2 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
      }
    };
    this.__updateAdapterOfOlbData = new EntityDeletionOrUpdateAdapter<OlbData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list rewrites _id with the same value that the WHERE clause matches on.
        return "UPDATE OR ABORT `tblOlbData` SET `olb_api_key` = ?,`olb_api_blocked` = ?,`olb_api_title` = ?,`olb_api_text` = ?,`olb_api_branch` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final OlbData entity) {
        final String _tmp = ConverterAtomicReference.toString(entity.getOlbApiKey());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final int _tmp_1 = entity.getOlbApiBlocked() ? 1 : 0;
        statement.bindLong(2, _tmp_1);
        if (entity.getOlbApiTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOlbApiTitle());
        }
        if (entity.getOlbApiText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOlbApiText());
        }
        if (entity.getOlbApiBranch() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOlbApiBranch());
        }
        statement.bindLong(6, entity.getId());
        final String _tmp_2 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
        // Parameter 8 fills the WHERE clause, so only the row whose _id equals this entity's id
        // changes. If no row matches, nothing is written.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  @Override
  public void insertObtData(final OlbData olbData) {
    // Throws if the caller is inside a suspending transaction, where this blocking call isn't
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOlbData.insert(olbData);
      // Marking success before endTransaction commits the insert. If insert throws, the mark is
      // skipped and endTransaction in finally rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObtData(final OlbData olbData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a constraint failure throws before setTransactionSuccessful, so the
      // transaction rolls back.
      __updateAdapterOfOlbData.handle(olbData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData getLiveObtData() {
    final String _sql = "SELECT * FROM tblOlbData WHERE _id = 0";
    // The query takes no arguments, hence the count of 0. The statement is reused by every re-run
    // and released only from finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observing tblOlbData makes the callable re-run after each write to that table. The false
    // flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblOlbData"}, false, new Callable<OlbData>() {
      @Override
      @Nullable
      public OlbData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position, and a missing column throws.
          final int _cursorIndexOfOlbApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_key");
          final int _cursorIndexOfOlbApiBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_blocked");
          final int _cursorIndexOfOlbApiTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_title");
          final int _cursorIndexOfOlbApiText = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_text");
          final int _cursorIndexOfOlbApiBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_branch");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final OlbData _result;
          // Only the first row is read. An empty table gives a null result, which the LiveData
          // passes on to observers.
          if(_cursor.moveToFirst()) {
            final AtomicReference<String> _tmpOlbApiKey;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOlbApiKey)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOlbApiKey);
            }
            // A NULL key column reaches ConverterAtomicReference as null, and the converter
            // decides what reference the entity gets.
            _tmpOlbApiKey = ConverterAtomicReference.fromString(_tmp);
            final boolean _tmpOlbApiBlocked;
            _tmpOlbApiBlocked = _cursor.getInt(_cursorIndexOfOlbApiBlocked) != 0;
            final String _tmpOlbApiTitle;
            if (_cursor.isNull(_cursorIndexOfOlbApiTitle)) {
              _tmpOlbApiTitle = null;
            } else {
              _tmpOlbApiTitle = _cursor.getString(_cursorIndexOfOlbApiTitle);
            }
            final String _tmpOlbApiText;
            if (_cursor.isNull(_cursorIndexOfOlbApiText)) {
              _tmpOlbApiText = null;
            } else {
              _tmpOlbApiText = _cursor.getString(_cursorIndexOfOlbApiText);
            }
            final String _tmpOlbApiBranch;
            if (_cursor.isNull(_cursorIndexOfOlbApiBranch)) {
              _tmpOlbApiBranch = null;
            } else {
              _tmpOlbApiBranch = _cursor.getString(_cursorIndexOfOlbApiBranch);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_1);
            // Arguments follow the seven-argument OlbData constructor: id, date, key, flag, title,
            // text, branch.
            _result = new OlbData(_tmpId,_tmpLoadedOnDate,_tmpOlbApiKey,_tmpOlbApiBlocked,_tmpOlbApiTitle,_tmpOlbApiText,_tmpOlbApiBranch);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping throws. The statement stays
          // open for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release is deferred until the callable is collected, because the LiveData may query
        // again at any time.
        _statement.release();
      }
    });
  }

  @Override
  public OlbData getObtData() {
    final String _sql = "SELECT * FROM tblOlbData WHERE _id = 0";
    // Acquired per call and released in finally alongside the cursor, since nothing uses it after
    // this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOlbApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_key");
      final int _cursorIndexOfOlbApiBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_blocked");
      final int _cursorIndexOfOlbApiTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_title");
      final int _cursorIndexOfOlbApiText = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_text");
      final int _cursorIndexOfOlbApiBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "olb_api_branch");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final OlbData _result;
      // Same mapping as the LiveData query. With no row whose _id is 0 the result is null, so
      // callers must check for it.
      if(_cursor.moveToFirst()) {
        final AtomicReference<String> _tmpOlbApiKey;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfOlbApiKey)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfOlbApiKey);
        }
        _tmpOlbApiKey = ConverterAtomicReference.fromString(_tmp);
        final boolean _tmpOlbApiBlocked;
        _tmpOlbApiBlocked = _cursor.getInt(_cursorIndexOfOlbApiBlocked) != 0;
        final String _tmpOlbApiTitle;
        if (_cursor.isNull(_cursorIndexOfOlbApiTitle)) {
          _tmpOlbApiTitle = null;
        } else {
          _tmpOlbApiTitle = _cursor.getString(_cursorIndexOfOlbApiTitle);
        }
        final String _tmpOlbApiText;
        if (_cursor.isNull(_cursorIndexOfOlbApiText)) {
          _tmpOlbApiText = null;
        } else {
          _tmpOlbApiText = _cursor.getString(_cursorIndexOfOlbApiText);
        }
        final String _tmpOlbApiBranch;
        if (_cursor.isNull(_cursorIndexOfOlbApiBranch)) {
          _tmpOlbApiBranch = null;
        } else {
          _tmpOlbApiBranch = _cursor.getString(_cursorIndexOfOlbApiBranch);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_1);
        _result = new OlbData(_tmpId,_tmpLoadedOnDate,_tmpOlbApiKey,_tmpOlbApiBlocked,_tmpOlbApiTitle,_tmpOlbApiText,_tmpOlbApiBranch);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: this DAO declares no converters that must be provided to the database.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
