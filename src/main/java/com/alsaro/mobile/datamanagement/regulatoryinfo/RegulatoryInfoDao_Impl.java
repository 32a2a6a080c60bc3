/*
 * Implements the regulatory-info DAO on a RoomDatabase. Inserts turn both JSON arrays and the date
 * into strings through the converters and bind them into an INSERT OR REPLACE inside a
 * transaction. Reads query the _id 0 row, look up columns by name, convert the strings back, and
 * call the four-argument constructor. The LiveData read has the same query rerun by the
 * invalidation tracker whenever tblRegulatoryInfo changes.
 */
package com.alsaro.mobile.datamanagement.regulatoryinfo;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alsaro.mobile.datamanagement.ConverterDate;
import com.alsaro.mobile.datamanagement.ConverterJsonArray;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegulatoryInfoDao_Impl implements RegulatoryInfoDao {
  private final RoomDatabase __db;

  // Built once in the constructor so every insert reuses the same compiled statement.
  private final EntityInsertionAdapter<RegulatoryInfo> __insertionAdapterOfRegulatoryInfo;

  public RegulatoryInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegulatoryInfo = new EntityInsertionAdapter<RegulatoryInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `tblRegulatoryInfo` (`regulatory_info`,`rich_text`,`_id`,`loaded_on_date`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, RegulatoryInfo value) {
        // Bind positions 1 to 4 follow the column order in createQuery; a null string from a
        // converter is bound as SQL NULL.
        final String _tmp = ConverterJsonArray.toString(value.getRegulatoryInfo());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final String _tmp_1 = ConverterJsonArray.toString(value.getRichText());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        // The id goes to position 3, the _id column; an existing row with that id is replaced
        // rather than rejected.
        statement.bindLong(3, value.getId());
        final String _tmp_2 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
      }
    };
  }

  @Override
  public void insertRegulatoryInfo(final RegulatoryInfo info) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegulatoryInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Nullable
  @Override
  public RegulatoryInfo getRegulatoryInfo() {
    final String _sql = "SELECT * FROM tblRegulatoryInfo WHERE _id = 0";
    // The query has no arguments; the statement is released in finally so the pooled object is
    // returned even on error.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here instead of returning -1 and failing later on a cursor read.
      final int _cursorIndexOfRegulatoryInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "regulatory_info");
      final int _cursorIndexOfRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_text");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final RegulatoryInfo _result;
      // On an empty result this returns null; otherwise only the first row is read.
      if(_cursor.moveToFirst()) {
        final JSONArray _tmpRegulatoryInfo;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRegulatoryInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRegulatoryInfo);
        }
        // A NULL column reaches the converter as a null string.
        _tmpRegulatoryInfo = ConverterJsonArray.fromString(_tmp);
        final JSONArray _tmpRichText;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRichText)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRichText);
        }
        _tmpRichText = ConverterJsonArray.fromString(_tmp_1);
        final int _tmpId;
        // _id is read with getInt, while insert binds it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_2);
        _result = new RegulatoryInfo(_tmpId,_tmpLoadedOnDate,_tmpRegulatoryInfo,_tmpRichText);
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
  public LiveData<RegulatoryInfo> getLiveRegulatoryInfo() {
    final String _sql = "SELECT * FROM tblRegulatoryInfo WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells the tracker which changes rerun the Callable, and false marks the query
    // as not transactional.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblRegulatoryInfo"}, false, new Callable<RegulatoryInfo>() {
      @Override
      @Nullable
      public RegulatoryInfo call() throws Exception {
        // Each run opens a fresh cursor on the shared statement, so the statement itself is not
        // released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRegulatoryInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "regulatory_info");
          final int _cursorIndexOfRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_text");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final RegulatoryInfo _result;
          if(_cursor.moveToFirst()) {
            final JSONArray _tmpRegulatoryInfo;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfRegulatoryInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfRegulatoryInfo);
            }
            _tmpRegulatoryInfo = ConverterJsonArray.fromString(_tmp);
            final JSONArray _tmpRichText;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRichText)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRichText);
            }
            _tmpRichText = ConverterJsonArray.fromString(_tmp_1);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_2);
            _result = new RegulatoryInfo(_tmpId,_tmpLoadedOnDate,_tmpRegulatoryInfo,_tmpRichText);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays alive for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this Callable is finalized, because every
        // invalidation reuses it.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because the converters are called as static methods and need no instances supplied.
    return Collections.emptyList();
  }
}
