/*
 * Implements the DAO over a RoomDatabase, using two statement adapters built once in the
 * constructor and reused on every call. Writes bind the four settings, then the id and load date,
 * in column order. They turn booleans into 1 or 0 and the date into a string through
 * ConverterDate, and run inside a transaction. Reads map the first row of the _id 0 query back
 * through the six-argument constructor, either once on the calling thread or as LiveData that
 * re-queries when tblCuFeature is invalidated.
 */
package com.alsaro.mobile.datamanagement.cufeature;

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
public final class CuFeatureDao_Impl implements CuFeatureDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE; a record whose _id already exists overwrites that row.
   */
  private final EntityInsertionAdapter<CuFeature> __insertionAdapterOfCuFeature;

  private final EntityDeletionOrUpdateAdapter<CuFeature> __updateAdapterOfCuFeature;

  public CuFeatureDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCuFeature = new EntityInsertionAdapter<CuFeature>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `tblCuFeature` (`complex_password_required`,`min_password_length`,`max_password_length`,`allow_jump_accounts`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final CuFeature value) {
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0.
        _tmp = value.getComplexPasswordRequired() ? 1 : 0;
        statement.bindLong(1, _tmp);
        statement.bindLong(2, value.getMinPasswordLength());
        statement.bindLong(3, value.getMaxPasswordLength());
        final int _tmp_1;
        _tmp_1 = value.getAllowJumpAccounts() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // Slots 5 and 6 take the base-class id and load date, matching the column order in the
        // query above.
        statement.bindLong(5, value.getId());
        final String _tmp_2 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        // A null converted date binds SQL NULL rather than a string.
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_2);
        }
      }
    };
    // The update binds the same six values, plus the id again as slot 7 for the WHERE clause. So a
    // record with id 3 rewrites only row 3 and keeps its id.
    this.__updateAdapterOfCuFeature = new EntityDeletionOrUpdateAdapter<CuFeature>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `tblCuFeature` SET `complex_password_required` = ?,`min_password_length` = ?,`max_password_length` = ?,`allow_jump_accounts` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final CuFeature value) {
        final int _tmp;
        _tmp = value.getComplexPasswordRequired() ? 1 : 0;
        statement.bindLong(1, _tmp);
        statement.bindLong(2, value.getMinPasswordLength());
        statement.bindLong(3, value.getMaxPasswordLength());
        final int _tmp_1;
        _tmp_1 = value.getAllowJumpAccounts() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        statement.bindLong(5, value.getId());
        final String _tmp_2 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_2);
        }
        statement.bindLong(7, value.getId());
      }
    };
  }

  /**
   * This DAO declares no type converters that must be supplied to the database.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertCuFeature(final CuFeature cuFeature) {
    // Throws if called from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful runs only if insert returns normally. An exception skips it, so
      // endTransaction in the finally block rolls the write back.
      __insertionAdapterOfCuFeature.insert(cuFeature);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCuFeature(final CuFeature cuFeature) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle updates by primary key. A missing row changes nothing and raises no error, while a
      // constraint conflict aborts the statement.
      __updateAdapterOfCuFeature.handle(cuFeature);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CuFeature getCuFeature() {
    final String _sql = "SELECT * FROM tblCuFeature WHERE _id = 0";
    // The statement is taken from Room's pool with no bound arguments and returned to it in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly, not copied, and has no cancellation signal; it is closed in the
    // finally block even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the result lacks the named column.
      final int _cursorIndexOfComplexPasswordRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "complex_password_required");
      final int _cursorIndexOfMinPasswordLength = CursorUtil.getColumnIndexOrThrow(_cursor, "min_password_length");
      final int _cursorIndexOfMaxPasswordLength = CursorUtil.getColumnIndexOrThrow(_cursor, "max_password_length");
      final int _cursorIndexOfAllowJumpAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_jump_accounts");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final CuFeature _result;
      // Only the first row is mapped; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final boolean _tmpComplexPasswordRequired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplexPasswordRequired);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpComplexPasswordRequired = _tmp != 0;
        final int _tmpMinPasswordLength;
        _tmpMinPasswordLength = _cursor.getInt(_cursorIndexOfMinPasswordLength);
        final int _tmpMaxPasswordLength;
        _tmpMaxPasswordLength = _cursor.getInt(_cursorIndexOfMaxPasswordLength);
        final boolean _tmpAllowJumpAccounts;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllowJumpAccounts);
        _tmpAllowJumpAccounts = _tmp_1 != 0;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_2;
        // A NULL date column passes null to ConverterDate instead of reading a string.
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_2);
        _result = new CuFeature(_tmpId,_tmpLoadedOnDate,_tmpComplexPasswordRequired,_tmpMinPasswordLength,_tmpMaxPasswordLength,_tmpAllowJumpAccounts);
      } else {
        // With no row for _id 0 the method returns null, and getCuFeature hands that null to its
        // callers unchanged.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<CuFeature> getLiveCuFeature() {
    final String _sql = "SELECT * FROM tblCuFeature WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData re-runs the callable when tblCuFeature is invalidated and the LiveData is
    // active; false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblCuFeature"}, false, new Callable<CuFeature>() {
      @Override
      @Nullable
      public CuFeature call() throws Exception {
        // The statement is not released here because every re-run of the query reuses it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfComplexPasswordRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "complex_password_required");
          final int _cursorIndexOfMinPasswordLength = CursorUtil.getColumnIndexOrThrow(_cursor, "min_password_length");
          final int _cursorIndexOfMaxPasswordLength = CursorUtil.getColumnIndexOrThrow(_cursor, "max_password_length");
          final int _cursorIndexOfAllowJumpAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_jump_accounts");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final CuFeature _result;
          if(_cursor.moveToFirst()) {
            final boolean _tmpComplexPasswordRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfComplexPasswordRequired);
            _tmpComplexPasswordRequired = _tmp != 0;
            final int _tmpMinPasswordLength;
            _tmpMinPasswordLength = _cursor.getInt(_cursorIndexOfMinPasswordLength);
            final int _tmpMaxPasswordLength;
            _tmpMaxPasswordLength = _cursor.getInt(_cursorIndexOfMaxPasswordLength);
            final boolean _tmpAllowJumpAccounts;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowJumpAccounts);
            _tmpAllowJumpAccounts = _tmp_1 != 0;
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
            _result = new CuFeature(_tmpId,_tmpLoadedOnDate,_tmpComplexPasswordRequired,_tmpMinPasswordLength,_tmpMaxPasswordLength,_tmpAllowJumpAccounts);
          } else {
            _result = null;
          }
          // When the row is missing, for example before the first insert, observers receive null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only once the callable is garbage-collected, since the
        // LiveData may re-query at any time before that.
        _statement.release();
      }
    });
  }
}
