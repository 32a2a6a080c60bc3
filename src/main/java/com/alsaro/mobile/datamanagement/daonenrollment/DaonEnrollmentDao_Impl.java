/*
 * Implements the enrollment DAO over a RoomDatabase, using the single SQLite table
 * tblDaonEnrollment. Writes go through two adapters built once in the constructor: an INSERT OR
 * REPLACE that stores the whole object, and an UPDATE matched on _id. Each write runs in its own
 * transaction. Both reads select the row with _id 0 and turn it back into a DaonEnrollment: one as
 * a single blocking query, the other as LiveData that re-runs the query whenever the table
 * changes. Booleans are stored as 1 or 0, and dates pass through ConverterDate as strings.
 */
package com.alsaro.mobile.datamanagement.daonenrollment;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaonEnrollmentDao_Impl implements DaonEnrollmentDao {
  // Every query and transaction below runs on this database.
  private final RoomDatabase __db;

  // Created once in the constructor and shared by every insert call.
  private final EntityInsertionAdapter<DaonEnrollment> __insertionAdapterOfDaonEnrollment;

  private final EntityDeletionOrUpdateAdapter<DaonEnrollment> __updateAdapterOfDaonEnrollment;

  public DaonEnrollmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDaonEnrollment = new EntityInsertionAdapter<DaonEnrollment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes any row that has the same _id before inserting. Saving id 0 again
        // therefore overwrites the cached row instead of failing.
        return "INSERT OR REPLACE INTO `tblDaonEnrollment` (`profile_id`,`pin_enrolled`,`face_enrolled`,`voice_enrolled`,`fingerprint_enrolled`,`preferred_auth_method`,`device_enrolled_for_daon`,`daon_service_unavailable`,`reenrollment_required`,`profile_locked`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind indices follow the column list above: 1 is profile_id through 10 profile_locked, 11
      // is _id and 12 is loaded_on_date. Changing the order on either side breaks the mapping.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final DaonEnrollment entity) {
        // A null profile ID, which processError sets after a 400 or 403, is stored as SQL NULL.
        if (entity.getProfileId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getProfileId());
        }
        // Each boolean is stored as 1 or 0. For example, PIN and face enrolled only gives 1, 1, 0,
        // 0 for indices 2 to 5.
        statement.bindLong(2, entity.getPinEnrolled() ? 1L : 0L);
        statement.bindLong(3, entity.getFaceEnrolled() ? 1L : 0L);
        statement.bindLong(4, entity.getVoiceEnrolled() ? 1L : 0L);
        statement.bindLong(5, entity.getFingerprintEnrolled() ? 1L : 0L);
        statement.bindLong(6, entity.getPreferredAuthMethod());
        statement.bindLong(7, entity.getDeviceEnrolledForDaon() ? 1L : 0L);
        statement.bindLong(8, entity.getDaonServiceUnavailable() ? 1L : 0L);
        statement.bindLong(9, entity.getReenrollmentRequired() ? 1L : 0L);
        statement.bindLong(10, entity.getProfileLocked() ? 1L : 0L);
        statement.bindLong(11, entity.getId());
        // ConverterDate turns the date into a string, and a null result is bound as NULL.
        final String _tmp = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp);
        }
      }
    };
    this.__updateAdapterOfDaonEnrollment = new EntityDeletionOrUpdateAdapter<DaonEnrollment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT stops the statement on a constraint violation. _id is set to its own value and
        // is also the WHERE key, so when no row has that id, zero rows change and no error is
        // raised.
        return "UPDATE OR ABORT `tblDaonEnrollment` SET `profile_id` = ?,`pin_enrolled` = ?,`face_enrolled` = ?,`voice_enrolled` = ?,`fingerprint_enrolled` = ?,`preferred_auth_method` = ?,`device_enrolled_for_daon` = ?,`daon_service_unavailable` = ?,`reenrollment_required` = ?,`profile_locked` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final DaonEnrollment entity) {
        if (entity.getProfileId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getProfileId());
        }
        statement.bindLong(2, entity.getPinEnrolled() ? 1L : 0L);
        statement.bindLong(3, entity.getFaceEnrolled() ? 1L : 0L);
        statement.bindLong(4, entity.getVoiceEnrolled() ? 1L : 0L);
        statement.bindLong(5, entity.getFingerprintEnrolled() ? 1L : 0L);
        statement.bindLong(6, entity.getPreferredAuthMethod());
        statement.bindLong(7, entity.getDeviceEnrolledForDaon() ? 1L : 0L);
        statement.bindLong(8, entity.getDaonServiceUnavailable() ? 1L : 0L);
        statement.bindLong(9, entity.getReenrollmentRequired() ? 1L : 0L);
        statement.bindLong(10, entity.getProfileLocked() ? 1L : 0L);
        statement.bindLong(11, entity.getId());
        final String _tmp = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp);
        }
        // Index 13 is the WHERE key, bound to the same id as index 11.
        statement.bindLong(13, entity.getId());
      }
    };
  }

  @Override
  public void insertDaonEnrollment(final DaonEnrollment dataModel) {
    // The transaction is marked successful only after the insert returns. If the insert throws,
    // endTransaction rolls it back and the exception propagates to the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDaonEnrollment.insert(dataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDaonEnrollment(final DaonEnrollment dataModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. Its affected-row count is discarded here.
      __updateAdapterOfDaonEnrollment.handle(dataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DaonEnrollment getDaonEnrollment() {
    // The key is fixed at 0, so no parameters are bound, as the 0 argument count shows.
    final String _sql = "SELECT * FROM tblDaonEnrollment WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the column order of SELECT * does not matter. A
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfPinEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_enrolled");
      final int _cursorIndexOfFaceEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "face_enrolled");
      final int _cursorIndexOfVoiceEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_enrolled");
      final int _cursorIndexOfFingerprintEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprint_enrolled");
      final int _cursorIndexOfPreferredAuthMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_auth_method");
      final int _cursorIndexOfDeviceEnrolledForDaon = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enrolled_for_daon");
      final int _cursorIndexOfDaonServiceUnavailable = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_service_unavailable");
      final int _cursorIndexOfReenrollmentRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "reenrollment_required");
      final int _cursorIndexOfProfileLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_locked");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final DaonEnrollment _result;
      // Only the first row is read. With no row, the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final boolean _tmpPinEnrolled;
        final int _tmp;
        // Any non-zero stored integer reads back as true.
        _tmp = _cursor.getInt(_cursorIndexOfPinEnrolled);
        _tmpPinEnrolled = _tmp != 0;
        final boolean _tmpFaceEnrolled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFaceEnrolled);
        _tmpFaceEnrolled = _tmp_1 != 0;
        final boolean _tmpVoiceEnrolled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVoiceEnrolled);
        _tmpVoiceEnrolled = _tmp_2 != 0;
        final boolean _tmpFingerprintEnrolled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFingerprintEnrolled);
        _tmpFingerprintEnrolled = _tmp_3 != 0;
        final int _tmpPreferredAuthMethod;
        _tmpPreferredAuthMethod = _cursor.getInt(_cursorIndexOfPreferredAuthMethod);
        final boolean _tmpDaonServiceUnavailable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDaonServiceUnavailable);
        _tmpDaonServiceUnavailable = _tmp_4 != 0;
        final boolean _tmpReenrollmentRequired;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfReenrollmentRequired);
        _tmpReenrollmentRequired = _tmp_5 != 0;
        final boolean _tmpProfileLocked;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfProfileLocked);
        _tmpProfileLocked = _tmp_6 != 0;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        // A NULL date column becomes a null string, which is passed to ConverterDate as it is.
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_7);
        // The constructor has no device-enrollment parameter, so that column is read after
        // construction and applied through the setter.
        _result = new DaonEnrollment(_tmpId,_tmpLoadedOnDate,_tmpProfileId,_tmpPinEnrolled,_tmpFaceEnrolled,_tmpVoiceEnrolled,_tmpFingerprintEnrolled,_tmpPreferredAuthMethod,_tmpDaonServiceUnavailable,_tmpReenrollmentRequired,_tmpProfileLocked);
        final boolean _tmpDeviceEnrolledForDaon;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDeviceEnrolledForDaon);
        _tmpDeviceEnrolledForDaon = _tmp_8 != 0;
        _result.setDeviceEnrolledForDaon(_tmpDeviceEnrolledForDaon);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public androidx.lifecycle.LiveData getLiveDaonEnrollment() {
    final String _sql = "SELECT * FROM tblDaonEnrollment WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches tblDaonEnrollment and re-runs call each time Room reports a change to
    // that table. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblDaonEnrollment"}, false, new Callable<DaonEnrollment>() {
      @Override
      @Nullable
      public DaonEnrollment call() throws Exception {
        // Each run opens a fresh cursor on the same statement and builds a new DaonEnrollment, or
        // null when the row is absent.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfPinEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_enrolled");
          final int _cursorIndexOfFaceEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "face_enrolled");
          final int _cursorIndexOfVoiceEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_enrolled");
          final int _cursorIndexOfFingerprintEnrolled = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprint_enrolled");
          final int _cursorIndexOfPreferredAuthMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_auth_method");
          final int _cursorIndexOfDeviceEnrolledForDaon = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enrolled_for_daon");
          final int _cursorIndexOfDaonServiceUnavailable = CursorUtil.getColumnIndexOrThrow(_cursor, "daon_service_unavailable");
          final int _cursorIndexOfReenrollmentRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "reenrollment_required");
          final int _cursorIndexOfProfileLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_locked");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final DaonEnrollment _result;
          if (_cursor.moveToFirst()) {
            final String _tmpProfileId;
            if (_cursor.isNull(_cursorIndexOfProfileId)) {
              _tmpProfileId = null;
            } else {
              _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            }
            final boolean _tmpPinEnrolled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPinEnrolled);
            _tmpPinEnrolled = _tmp != 0;
            final boolean _tmpFaceEnrolled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFaceEnrolled);
            _tmpFaceEnrolled = _tmp_1 != 0;
            final boolean _tmpVoiceEnrolled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVoiceEnrolled);
            _tmpVoiceEnrolled = _tmp_2 != 0;
            final boolean _tmpFingerprintEnrolled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfFingerprintEnrolled);
            _tmpFingerprintEnrolled = _tmp_3 != 0;
            final int _tmpPreferredAuthMethod;
            _tmpPreferredAuthMethod = _cursor.getInt(_cursorIndexOfPreferredAuthMethod);
            final boolean _tmpDaonServiceUnavailable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDaonServiceUnavailable);
            _tmpDaonServiceUnavailable = _tmp_4 != 0;
            final boolean _tmpReenrollmentRequired;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReenrollmentRequired);
            _tmpReenrollmentRequired = _tmp_5 != 0;
            final boolean _tmpProfileLocked;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfProfileLocked);
            _tmpProfileLocked = _tmp_6 != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_7);
            // Same column mapping as getDaonEnrollment, with device enrollment applied through the
            // setter after construction.
            _result = new DaonEnrollment(_tmpId,_tmpLoadedOnDate,_tmpProfileId,_tmpPinEnrolled,_tmpFaceEnrolled,_tmpVoiceEnrolled,_tmpFingerprintEnrolled,_tmpPreferredAuthMethod,_tmpDaonServiceUnavailable,_tmpReenrollmentRequired,_tmpProfileLocked);
            final boolean _tmpDeviceEnrolledForDaon;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeviceEnrolledForDaon);
            _tmpDeviceEnrolledForDaon = _tmp_8 != 0;
            _result.setDeviceEnrolledForDaon(_tmpDeviceEnrolledForDaon);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must stay usable for later
          // re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released when the callable is finalized, because every re-query of this
        // LiveData reuses it.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so this DAO declares no required converter classes.
    return Collections.emptyList();
  }
}
