/*
 * Implements ProfileDataDao on a RoomDatabase. An insertion adapter binds each ProfileData getter
 * to one of eight placeholders in an INSERT OR REPLACE statement. The query maps the row with _id
 * 0 back to a ProfileData through its seven-argument constructor and then setAccountJumped. Both
 * paths assert that no suspending transaction is open. The insert runs inside its own transaction,
 * and the query closes its cursor and releases its statement in a finally block. Dates pass
 * through ConverterDate as strings in both directions.
 */
package com.alsaro.mobile.datamanagement.profiledata;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDataDao_Impl implements ProfileDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProfileData> __insertionAdapterOfProfileData;

  public ProfileDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileData = new EntityInsertionAdapter<ProfileData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // bind fills the placeholders by position, so the column order here and the index order in
        // bind must stay aligned. REPLACE overwrites an existing row with the same _id.
        return "INSERT OR REPLACE INTO `tblProfileData` (`member_number`,`_profileImage`,`image_type`,`member_configuration_is_stored`,`member_name`,`_account_jumped`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ProfileData value) {
        statement.bindLong(1, value.getMemberNumber());
        // Nullable columns get bindNull when their getter returns null; the int columns are bound
        // directly.
        if (value.getProfileImage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindBlob(2, value.getProfileImage());
        }
        if (value.getImageType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getImageType());
        }
        statement.bindLong(4, value.getMemberConfigurationIsStored());
        if (value.getMemberName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getMemberName());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and the query reads it back as any non-zero value
        // meaning true.
        _tmp = value.getAccountJumped() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, value.getId());
        // The loaded-on date is stored as the string from ConverterDate; a null string stores
        // NULL.
        final String _tmp_1 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertProfileData(final ProfileData profileData) {
    // setTransactionSuccessful runs only after the insert completes. endTransaction in finally
    // therefore commits on success and rolls back if the insert throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileData.insert(profileData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ProfileData getProfileData() {
    final String _sql = "SELECT * FROM tblProfileData WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, and each lookup throws if the column is missing from
      // the result.
      final int _cursorIndexOfMemberNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "member_number");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "_profileImage");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfMemberConfigurationIsStored = CursorUtil.getColumnIndexOrThrow(_cursor, "member_configuration_is_stored");
      final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "member_name");
      final int _cursorIndexOfAccountJumped = CursorUtil.getColumnIndexOrThrow(_cursor, "_account_jumped");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final ProfileData _result;
      // Only the first row is read. With no matching row the method returns null, and
      // loadLocalData records the exception that follows.
      if (_cursor.moveToFirst()) {
        final int _tmpMemberNumber;
        _tmpMemberNumber = _cursor.getInt(_cursorIndexOfMemberNumber);
        final byte[] _tmpProfileImage;
        if (_cursor.isNull(_cursorIndexOfProfileImage)) {
          _tmpProfileImage = null;
        } else {
          _tmpProfileImage = _cursor.getBlob(_cursorIndexOfProfileImage);
        }
        final String _tmpImageType;
        if (_cursor.isNull(_cursorIndexOfImageType)) {
          _tmpImageType = null;
        } else {
          _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        }
        final int _tmpMemberConfigurationIsStored;
        _tmpMemberConfigurationIsStored = _cursor.getInt(_cursorIndexOfMemberConfigurationIsStored);
        final String _tmpMemberName;
        if (_cursor.isNull(_cursorIndexOfMemberName)) {
          _tmpMemberName = null;
        } else {
          _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
        }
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
        // The constructor takes every column except _accountJumped, which it sets to false.
        // setAccountJumped then applies the stored value, so the flag survives the round trip only
        // through this second step.
        _result = new ProfileData(_tmpId,_tmpLoadedOnDate,_tmpMemberNumber,_tmpProfileImage,_tmpImageType,_tmpMemberConfigurationIsStored,_tmpMemberName);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAccountJumped);
        _result.setAccountJumped(_tmp_1 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading throws, so the cursor is closed and the query object is released
      // back to Room.
      _cursor.close();
      _statement.release();
    }
  }
}
