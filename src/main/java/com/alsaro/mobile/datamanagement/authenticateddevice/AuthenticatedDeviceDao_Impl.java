/*
 * Implements AuthenticatedDeviceDao on a RoomDatabase. The constructor builds two adapters once,
 * holding the insert-or-replace and the update SQL, and each adapter binds the entity's getters to
 * numbered parameters. Each write runs inside its own begin, mark-successful, end transaction. The
 * read maps the first cursor row back through the four-string constructor, then sets id and load
 * date with setters. Dates go to and from text only through ConverterDate.fromTimeStamp.
 */
package com.alsaro.mobile.datamanagement.authenticateddevice;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AuthenticatedDeviceDao_Impl implements AuthenticatedDeviceDao {
  // The one database that both adapters and the read query use.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuthenticatedDevice> __insertionAdapterOfAuthenticatedDevice;

  private final EntityDeletionOrUpdateAdapter<AuthenticatedDevice> __updateAdapterOfAuthenticatedDevice;

  public AuthenticatedDeviceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column list in createQuery: 1 cookie_name, 2 cookie_domain, 3 key,
    // 4 ticket, 5 _id, 6 loaded_on_date.
    this.__insertionAdapterOfAuthenticatedDevice = new EntityInsertionAdapter<AuthenticatedDevice>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `tblAuthenticatedDevice` (`cookie_name`,`cookie_domain`,`key`,`ticket`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final AuthenticatedDevice value) {
        // A null field is bound with bindNull, because bindString does not accept null; each null
        // string therefore becomes SQL NULL.
        if (value.getCookieName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCookieName());
        }
        if (value.getCookieDomain() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCookieDomain());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getTicket() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTicket());
        }
        // With INSERT OR REPLACE, saving an entity whose id is 0 overwrites the single row that
        // getAuthenticatedDevice reads.
        stmt.bindLong(5, value.getId());
        // The load date is stored as the String the converter returns. If the converter returns
        // null, the column is NULL.
        final String _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    // The update adapter binds the same six values and then the id again as parameter 7 for the
    // WHERE clause. Because _id is set to the same value it is matched on, the row keeps its key.
    this.__updateAdapterOfAuthenticatedDevice = new EntityDeletionOrUpdateAdapter<AuthenticatedDevice>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `tblAuthenticatedDevice` SET `cookie_name` = ?,`cookie_domain` = ?,`key` = ?,`ticket` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final AuthenticatedDevice value) {
        if (value.getCookieName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCookieName());
        }
        if (value.getCookieDomain() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCookieDomain());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getTicket() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTicket());
        }
        stmt.bindLong(5, value.getId());
        final String _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // Parameter 7 feeds WHERE `_id` = ?, so only the row with this entity's id is touched.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns no converter classes; dates are converted by calling ConverterDate directly in bind
    // and in the read.
    return Collections.emptyList();
  }

  @Override
  public void insertAuthenticatedDevice(final AuthenticatedDevice currentAuthenticatedDevice) {
    // Room's guard against running this blocking method inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
    // the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuthenticatedDevice.insert(currentAuthenticatedDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAuthenticatedDevice(final AuthenticatedDevice currentAuthenticatedDevice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is ignored here. A missing id simply
      // changes zero rows.
      __updateAdapterOfAuthenticatedDevice.handle(currentAuthenticatedDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AuthenticatedDevice getAuthenticatedDevice() {
    final String _sql = "SELECT * FROM tblAuthenticatedDevice WHERE _id = 0";
    // Acquired with zero arguments because the SQL has no parameters. The statement is released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once. getColumnIndexOrThrow throws if the table lacks a
      // column, such as after a schema mismatch.
      final int _cursorIndexOfCookieName = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie_name");
      final int _cursorIndexOfCookieDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie_domain");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final AuthenticatedDevice _result;
      // Only the first row is used. An empty cursor makes the method return null.
      if (_cursor.moveToFirst()) {
        final String _tmpCookieName;
        // A SQL NULL is kept as a Java null rather than read through getString.
        if (_cursor.isNull(_cursorIndexOfCookieName)) {
          _tmpCookieName = null;
        } else {
          _tmpCookieName = _cursor.getString(_cursorIndexOfCookieName);
        }
        final String _tmpCookieDomain;
        if (_cursor.isNull(_cursorIndexOfCookieDomain)) {
          _tmpCookieDomain = null;
        } else {
          _tmpCookieDomain = _cursor.getString(_cursorIndexOfCookieDomain);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTicket;
        if (_cursor.isNull(_cursorIndexOfTicket)) {
          _tmpTicket = null;
        } else {
          _tmpTicket = _cursor.getString(_cursorIndexOfTicket);
        }
        // The constructor takes only the four strings, so id and load date are applied afterwards.
        _result = new AuthenticatedDevice(_tmpCookieName,_tmpCookieDomain,_tmpKey,_tmpTicket);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Date _tmpLoadedOnDate;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        // The converter is called even when the column was NULL, so what a missing date becomes
        // depends on fromTimeStamp.
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
        _result.setLoadedOnDate(_tmpLoadedOnDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup above throws.
      _cursor.close();
      _statement.release();
    }
  }
}
