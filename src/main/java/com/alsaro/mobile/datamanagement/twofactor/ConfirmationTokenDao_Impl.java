/*
 * Carries out ConfirmationTokenDao's four operations on the tbl2faConfirmationToken table:
 * insert-or-replace, delete by _id, clear the table, and read the row whose _id is 0. The
 * constructor builds an insertion adapter, a deletion adapter and a shared clear statement once,
 * and each call reuses them. Each write method runs its statement inside a transaction that is
 * marked successful only after the statement returns, so an exception leaves the change rolled
 * back. Expiration dates are stored as strings and converted through ConverterDate.fromTimeStamp
 * in both directions.
 */
package com.alsaro.mobile.datamanagement.twofactor;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfirmationTokenDao_Impl implements ConfirmationTokenDao {
  // Every transaction and query below runs on this one database, and the adapters and the shared
  // statement are bound to it in the constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfirmationToken> __insertionAdapterOfConfirmationToken;

  private final EntityDeletionOrUpdateAdapter<ConfirmationToken> __deletionAdapterOfConfirmationToken;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ConfirmationTokenDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfirmationToken = new EntityInsertionAdapter<ConfirmationToken>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a row with the same _id instead of failing, so tokens built
        // by ConfirmationToken's string constructor, which sets _id to 0, replace one another in
        // the same row.
        return "INSERT OR REPLACE INTO `tbl2faConfirmationToken` (`_id`,`confirmation_token`,`expiration_date`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final ConfirmationToken entity) {
        // Values are bound in placeholder order: _id at 1, the token text at 2 and the date string
        // at 3; a null token is stored as SQL NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getConfirmationToken() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getConfirmationToken());
        }
        final String _tmp;
        // The Date is turned into its stored string form first, and a null result is bound as SQL
        // NULL.
        _tmp = ConverterDate.fromTimeStamp(entity.getExpirationDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfConfirmationToken = new EntityDeletionOrUpdateAdapter<ConfirmationToken>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matching is by _id alone, so only the id of the object passed to delete decides which
        // row goes.
        return "DELETE FROM `tbl2faConfirmationToken` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final ConfirmationToken entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tbl2faConfirmationToken";
        return _query;
      }
    };
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the outer finally, so it goes back for reuse even when
    // the update or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // endTransaction commits only when this flag was set, so a failure in executeUpdateDelete
        // skips it and the clear is rolled back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public int delete(final ConfirmationToken confirmationToken) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is 0 when no row has that _id and at most
      // 1 because _id is the primary key.
      _total +=__deletionAdapterOfConfirmationToken.handle(confirmationToken);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ConfirmationToken getConfirmationToken() {
    // Only the row with _id 0 is ever read here, so a token stored under any other id is not
    // returned.
    final String _sql = "SELECT * FROM tbl2faConfirmationToken WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConfirmationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmation_token");
      final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final ConfirmationToken _result;
      // When no row matches, moveToFirst is false and the method returns null, so callers must
      // handle a missing token.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpConfirmationToken;
        if (_cursor.isNull(_cursorIndexOfConfirmationToken)) {
          _tmpConfirmationToken = null;
        } else {
          _tmpConfirmationToken = _cursor.getString(_cursorIndexOfConfirmationToken);
        }
        final Date _tmpExpirationDate;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExpirationDate);
        }
        // A NULL column reaches the converter as a null string.
        _tmpExpirationDate = ConverterDate.fromTimeStamp(_tmp);
        _result = new ConfirmationToken(_tmpId,_tmpConfirmationToken,_tmpExpirationDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed in finally, whether a row was found or
      // reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertConfirmationToken(final ConfirmationToken confirmationToken) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfirmationToken.insert(confirmationToken);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
