/*
 * Implements the onboarding DAO over Room for tblOnboarding, reading only the row with _id 0. Both
 * read methods run the same query and map the row through ConverterDate, returning null when no
 * such row exists. The insert replaces a conflicting row inside its own transaction.
 */
package com.alsaro.mobile.datamanagement.onboarding;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

public final class OnboardingDao_Impl implements OnboardingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Onboarding> __insertionAdapterOfOnboarding;

  public OnboardingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Column order in the INSERT sets the bind indexes: 1 is the id and 2 the load date. OR
    // REPLACE means saving again with the same id overwrites the row instead of failing.
    this.__insertionAdapterOfOnboarding = new EntityInsertionAdapter<Onboarding>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `tblOnboarding` (`_id`,`loaded_on_date`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final Onboarding entity) {
        statement.bindLong(1, entity.getId());
        final String _tmp;
        // The date is stored as text produced by ConverterDate; a null result is bound as SQL NULL
        // so the column can stay empty.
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
  public LiveData<Onboarding> getLiveOnboarding() {
    // Only the row with _id 0 is read, so an object saved under another id is never returned here.
    final String _sql = "SELECT * FROM tblOnboarding WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns each time tblOnboarding changes, so the statement is kept and released
    // only in finalize rather than after the first run.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblOnboarding"}, false, new Callable<Onboarding>() {
      @Override
      @Nullable
      public Onboarding call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Both column lookups throw if the table lacks that column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final Onboarding _result;
          // Only the first row is mapped; with no row the LiveData emits null.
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
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
            _result = new Onboarding(_tmpId,_tmpLoadedOnDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Onboarding getOnboarding() {
    final String _sql = "SELECT * FROM tblOnboarding WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final Onboarding _result;
      // The same single-row mapping as the LiveData read; an empty result returns null.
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
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
        _result = new Onboarding(_tmpId,_tmpLoadedOnDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released here because this read runs only
      // once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOnboarding(final Onboarding obj) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOnboarding.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
