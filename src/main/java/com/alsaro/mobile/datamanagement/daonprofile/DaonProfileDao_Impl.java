/*
 * Implements DaonProfileDao on a Room database, keeping the table tblDaonProfile in step with
 * DaonProfile objects. Three adapters built once in the constructor turn an object into bound SQL
 * for insert-or-replace, delete and update: booleans become 1 or 0, the device ids and date go
 * through static converters as text, and null strings become SQL NULL. Each write runs inside its
 * own transaction. Both reads select only the row whose _id is 0 and rebuild a DaonProfile from
 * its columns, or yield null. The LiveData read re-runs whenever Room reports that tblDaonProfile
 * changed.
 */
package com.alsaro.mobile.datamanagement.daonprofile;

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
import com.alsaro.mobile.datamanagement.ConverterJsonArray;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaonProfileDao_Impl implements DaonProfileDao {
  // Shared by every adapter and query below; all writes and reads go through this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DaonProfile> __insertionAdapterOfDaonProfile;

  // Delete and update share a base adapter type; only their SQL and bound values differ.
  private final EntityDeletionOrUpdateAdapter<DaonProfile> __deletionAdapterOfDaonProfile;

  private final EntityDeletionOrUpdateAdapter<DaonProfile> __updateAdapterOfDaonProfile;

  public DaonProfileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDaonProfile = new EntityInsertionAdapter<DaonProfile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // On a uniqueness conflict the stored row is replaced instead of the insert failing, so
        // inserting twice with the same _id leaves one row holding the newer values.
        return "INSERT OR REPLACE INTO `tblDaonProfile` (`profile_id`,`user_enrolled`,`device_ids`,`reenrollment_required`,`profile_locked`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final DaonProfile value) {
        // Placeholders are numbered from 1 in the column order of the SQL above, so the bind order
        // must match it.
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfileId());
        }
        // Booleans are stored as integers, for example true binds 1 and false binds 0; the read
        // side maps any nonzero value back to true.
        final int _tmp = value.getUserEnrolled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // The JSON array is stored as text; a null from the converter is bound as SQL NULL rather
        // than passed to bindString.
        final String _tmp_1 = ConverterJsonArray.toString(value.getDeviceIds());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final int _tmp_2 = value.getReenrollmentRequired() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3 = value.getProfileLocked() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        stmt.bindLong(6, value.getId());
        // The Date is stored as a string produced by ConverterDate, and read back through the
        // matching fromTimeStamp overload.
        final String _tmp_4 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfDaonProfile = new EntityDeletionOrUpdateAdapter<DaonProfile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on _id alone, so the other fields of the passed object do not affect which row
        // is removed.
        return "DELETE FROM `tblDaonProfile` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final DaonProfile value) {
        // A profile whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDaonProfile = new EntityDeletionOrUpdateAdapter<DaonProfile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT stops this statement on a constraint conflict and leaves earlier changes in the
        // transaction in place. _id is set to itself because placeholders 6 and 8 get the same id,
        // so the key never changes.
        return "UPDATE OR ABORT `tblDaonProfile` SET `profile_id` = ?,`user_enrolled` = ?,`device_ids` = ?,`reenrollment_required` = ?,`profile_locked` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final DaonProfile value) {
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfileId());
        }
        final int _tmp = value.getUserEnrolled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1 = ConverterJsonArray.toString(value.getDeviceIds());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final int _tmp_2 = value.getReenrollmentRequired() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3 = value.getProfileLocked() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        stmt.bindLong(6, value.getId());
        final String _tmp_4 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        // Binds the WHERE placeholder; an id with no stored row makes the update touch zero rows
        // without failing.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insertDaonProfile(final DaonProfile daonProfile) {
    // Room guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDaonProfile.insert(daonProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DaonProfile daonProfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by handle is discarded, so callers cannot tell whether
      // a row existed.
      __deletionAdapterOfDaonProfile.handle(daonProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDaonProfile(final DaonProfile daonProfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is ignored; updating a record that was never
      // inserted adds nothing.
      __updateAdapterOfDaonProfile.handle(daonProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DaonProfile getDaonProfile() {
    // Reads only _id 0, so a profile saved under any other id is never returned here; for example,
    // one inserted with id 1 gives null.
    final String _sql = "SELECT * FROM tblDaonProfile WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly, without copying, and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once; if the table lacks a column, this throws
      // before any row is read.
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfUserEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "user_enrolled");
      final int _cursorIndexOfDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "device_ids");
      final int _cursorIndexOfReenrollmentRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "reenrollment_required");
      final int _cursorIndexOfProfileLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_locked");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final DaonProfile _result;
      // Only the first row is used; an empty result falls through to null instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final boolean _tmpUserEnrolled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUserEnrolled);
        // Reverses the 1/0 encoding: 1 gives true, 0 gives false.
        _tmpUserEnrolled = _tmp != 0;
        final JSONArray _tmpDeviceIds;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeviceIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDeviceIds);
        }
        // The converter receives null when the column is NULL, so its handling of null decides the
        // device ids of the result.
        _tmpDeviceIds = ConverterJsonArray.fromString(_tmp_1);
        final boolean _tmpReenrollmentRequired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfReenrollmentRequired);
        _tmpReenrollmentRequired = _tmp_2 != 0;
        final boolean _tmpProfileLocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfProfileLocked);
        _tmpProfileLocked = _tmp_3 != 0;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_4);
        // Arguments follow the constructor order: id, load date, profile id, enrolled, device ids,
        // re-enrollment, locked.
        _result = new DaonProfile(_tmpId,_tmpLoadedOnDate,_tmpProfileId,_tmpUserEnrolled,_tmpDeviceIds,_tmpReenrollmentRequired,_tmpProfileLocked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen in finally, so they also run
      // when a column lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<DaonProfile> getLiveDaonProfile() {
    final String _sql = "SELECT * FROM tblDaonProfile WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs call() when tblDaonProfile is invalidated by a write, and observers receive the
    // fresh profile or null; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblDaonProfile"}, false, new Callable<DaonProfile>() {
      @Override
      @Nullable
      public DaonProfile call() throws Exception {
        // The same statement is reused on every re-run, so only the cursor is closed afterward.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfUserEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "user_enrolled");
          final int _cursorIndexOfDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "device_ids");
          final int _cursorIndexOfReenrollmentRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "reenrollment_required");
          final int _cursorIndexOfProfileLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_locked");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final DaonProfile _result;
          if (_cursor.moveToFirst()) {
            final String _tmpProfileId;
            if (_cursor.isNull(_cursorIndexOfProfileId)) {
              _tmpProfileId = null;
            } else {
              _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            }
            final boolean _tmpUserEnrolled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserEnrolled);
            _tmpUserEnrolled = _tmp != 0;
            final JSONArray _tmpDeviceIds;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeviceIds)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDeviceIds);
            }
            _tmpDeviceIds = ConverterJsonArray.fromString(_tmp_1);
            final boolean _tmpReenrollmentRequired;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReenrollmentRequired);
            _tmpReenrollmentRequired = _tmp_2 != 0;
            final boolean _tmpProfileLocked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfProfileLocked);
            _tmpProfileLocked = _tmp_3 != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_4);
            _result = new DaonProfile(_tmpId,_tmpLoadedOnDate,_tmpProfileId,_tmpUserEnrolled,_tmpDeviceIds,_tmpReenrollmentRequired,_tmpProfileLocked);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released only when the callable itself is collected, since each
      // re-run reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because the converters are called as static methods above, so Room has none to inject.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
