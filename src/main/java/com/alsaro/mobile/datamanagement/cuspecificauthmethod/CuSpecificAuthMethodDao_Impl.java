/*
 * Implements the DAO on a RoomDatabase. Two statement adapters bind the entity's getters to
 * positional parameters for INSERT OR REPLACE and UPDATE OR ABORT on tblCuSpecificAuthMethod, and
 * each write runs inside a transaction. Both reads select only the row with _id 0, rebuild it
 * through the seven-argument constructor, and return null when it is absent. Dates cross the
 * boundary as strings via ConverterDate in both directions.
 */
package com.alsaro.mobile.datamanagement.cuspecificauthmethod;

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

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CuSpecificAuthMethodDao_Impl implements CuSpecificAuthMethodDao {
  // Shared by both adapters and both queries.
  private final RoomDatabase __db;

  // Holds the insert statement and binds one entity per call.
  private final EntityInsertionAdapter<CuSpecificAuthMethod> __insertionAdapterOfCuSpecificAuthMethod;

  private final EntityDeletionOrUpdateAdapter<CuSpecificAuthMethod> __updateAdapterOfCuSpecificAuthMethod;

  public CuSpecificAuthMethodDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCuSpecificAuthMethod = new EntityInsertionAdapter<CuSpecificAuthMethod>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a conflicting insert overwrite the existing row instead of failing.
        // This lets a fresh copy be saved after every fetch.
        return "INSERT OR REPLACE INTO `tblCuSpecificAuthMethod` (`auth_methods`,`daon_user_agreement_heading`,`daon_user_agreement_content`,`daon_user_agreement_version`,`accepted_user_agreement_version`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final CuSpecificAuthMethod value) {
        // Parameter positions follow the column list above: 1 auth_methods through 5
        // accepted_user_agreement_version, then 6 _id and 7 loaded_on_date.
        stmt.bindLong(1, value.getAuthMethods());
        // Null strings must be bound with bindNull, because bindString does not take null.
        if (value.getDaonUserAgreementHeading() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDaonUserAgreementHeading());
        }
        if (value.getDaonUserAgreementContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDaonUserAgreementContent());
        }
        stmt.bindLong(4, value.getDaonUserAgreementVersion());
        stmt.bindLong(5, value.getAcceptedUserAgreementVersion());
        stmt.bindLong(6, value.getId());
        final String _tmp;
        // Converts the Date to the stored string form. A null result is written as SQL NULL.
        _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    this.__updateAdapterOfCuSpecificAuthMethod = new EntityDeletionOrUpdateAdapter<CuSpecificAuthMethod>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites every column, _id included, for the row whose _id equals parameter 8. OR ABORT
        // makes a constraint violation fail this statement.
        return "UPDATE OR ABORT `tblCuSpecificAuthMethod` SET `auth_methods` = ?,`daon_user_agreement_heading` = ?,`daon_user_agreement_content` = ?,`daon_user_agreement_version` = ?,`accepted_user_agreement_version` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final CuSpecificAuthMethod value) {
        // Same bindings as the insert, in the same order, so the two adapters must be changed
        // together if a column is added.
        stmt.bindLong(1, value.getAuthMethods());
        if (value.getDaonUserAgreementHeading() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDaonUserAgreementHeading());
        }
        if (value.getDaonUserAgreementContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDaonUserAgreementContent());
        }
        stmt.bindLong(4, value.getDaonUserAgreementVersion());
        stmt.bindLong(5, value.getAcceptedUserAgreementVersion());
        stmt.bindLong(6, value.getId());
        final String _tmp;
        _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // The WHERE id comes from the same getter as position 6, so the row's _id never changes
        // through this path.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insertCuSpecificAuthMethod(final CuSpecificAuthMethod cuSpecificAuthMethod) {
    // The insert commits only if setTransactionSuccessful is reached. If it throws, endTransaction
    // in the finally block rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCuSpecificAuthMethod.insert(cuSpecificAuthMethod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCuSpecificAuthMethod(final CuSpecificAuthMethod cuSpecificAuthMethod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is ignored, so updating a missing row
      // passes silently.
      __updateAdapterOfCuSpecificAuthMethod.handle(cuSpecificAuthMethod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CuSpecificAuthMethod getCuSpecificAuthMethod() {
    // Only the row with _id 0 is read; rows saved under any other id are invisible to both reads.
    final String _sql = "SELECT * FROM tblCuSpecificAuthMethod WHERE _id = 0";
    // Zero bind arguments, because the id is fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order SELECT * returns does not matter. A renamed or
      // missing column throws here.
      final int _cursorIndexOfAuthMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_methods");
      final int _cursorIndexOfDaonUserAgreementHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_user_agreement_heading");
      final int _cursorIndexOfDaonUserAgreementContent = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_user_agreement_content");
      final int _cursorIndexOfDaonUserAgreementVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_user_agreement_version");
      final int _cursorIndexOfAcceptedUserAgreementVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted_user_agreement_version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final CuSpecificAuthMethod _result;
      // Only the first row is used. An empty result yields null.
      if (_cursor.moveToFirst()) {
        final int _tmpAuthMethods;
        _tmpAuthMethods = _cursor.getInt(_cursorIndexOfAuthMethods);
        final String _tmpDaonUserAgreementHeading;
        // Text columns map SQL NULL back to a null String.
        if (_cursor.isNull(_cursorIndexOfDaonUserAgreementHeading)) {
          _tmpDaonUserAgreementHeading = null;
        } else {
          _tmpDaonUserAgreementHeading = _cursor.getString(_cursorIndexOfDaonUserAgreementHeading);
        }
        final String _tmpDaonUserAgreementContent;
        if (_cursor.isNull(_cursorIndexOfDaonUserAgreementContent)) {
          _tmpDaonUserAgreementContent = null;
        } else {
          _tmpDaonUserAgreementContent = _cursor.getString(_cursorIndexOfDaonUserAgreementContent);
        }
        final int _tmpDaonUserAgreementVersion;
        _tmpDaonUserAgreementVersion = _cursor.getInt(_cursorIndexOfDaonUserAgreementVersion);
        final int _tmpAcceptedUserAgreementVersion;
        _tmpAcceptedUserAgreementVersion = _cursor.getInt(_cursorIndexOfAcceptedUserAgreementVersion);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        // Turns the stored string back into a Date.
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
        // The constructor's argument order, id and date first, differs from the column order, so
        // keep them aligned when editing.
        _result = new CuSpecificAuthMethod(_tmpId,_tmpLoadedOnDate,_tmpAuthMethods,_tmpDaonUserAgreementHeading,_tmpDaonUserAgreementContent,_tmpDaonUserAgreementVersion,_tmpAcceptedUserAgreementVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanups run in finally, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<CuSpecificAuthMethod> getLiveCuSpecificAuthMethod() {
    final String _sql = "SELECT * FROM tblCuSpecificAuthMethod WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs when the LiveData is observed and again after each change to
    // tblCuSpecificAuthMethod. The false argument means it does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblCuSpecificAuthMethod"}, false, new Callable<CuSpecificAuthMethod>() {
      @Override
      @Nullable
      public CuSpecificAuthMethod call() throws Exception {
        // The acquired statement is reused on every rerun, so only the cursor is scoped to this
        // call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAuthMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_methods");
          final int _cursorIndexOfDaonUserAgreementHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_user_agreement_heading");
          final int _cursorIndexOfDaonUserAgreementContent = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_user_agreement_content");
          final int _cursorIndexOfDaonUserAgreementVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_user_agreement_version");
          final int _cursorIndexOfAcceptedUserAgreementVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted_user_agreement_version");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final CuSpecificAuthMethod _result;
          // Same mapping as the one-off read: missing row gives null, and text NULLs stay null.
          if (_cursor.moveToFirst()) {
            final int _tmpAuthMethods;
            _tmpAuthMethods = _cursor.getInt(_cursorIndexOfAuthMethods);
            final String _tmpDaonUserAgreementHeading;
            if (_cursor.isNull(_cursorIndexOfDaonUserAgreementHeading)) {
              _tmpDaonUserAgreementHeading = null;
            } else {
              _tmpDaonUserAgreementHeading = _cursor.getString(_cursorIndexOfDaonUserAgreementHeading);
            }
            final String _tmpDaonUserAgreementContent;
            if (_cursor.isNull(_cursorIndexOfDaonUserAgreementContent)) {
              _tmpDaonUserAgreementContent = null;
            } else {
              _tmpDaonUserAgreementContent = _cursor.getString(_cursorIndexOfDaonUserAgreementContent);
            }
            final int _tmpDaonUserAgreementVersion;
            _tmpDaonUserAgreementVersion = _cursor.getInt(_cursorIndexOfDaonUserAgreementVersion);
            final int _tmpAcceptedUserAgreementVersion;
            _tmpAcceptedUserAgreementVersion = _cursor.getInt(_cursorIndexOfAcceptedUserAgreementVersion);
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
            // The constructor's argument order, id and date first, differs from the column order.
            _result = new CuSpecificAuthMethod(_tmpId,_tmpLoadedOnDate,_tmpAuthMethods,_tmpDaonUserAgreementHeading,_tmpDaonUserAgreementContent,_tmpDaonUserAgreementVersion,_tmpAcceptedUserAgreementVersion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed each time, while the statement stays alive for later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when the callable is finalized by the
        // garbage collector.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
