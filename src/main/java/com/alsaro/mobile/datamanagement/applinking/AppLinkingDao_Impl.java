/*
 * Maps AppLinking objects to and from tblAppLinking in a Room database. insertAppLinking writes
 * all thirteen columns with insert-or-replace inside a transaction. getAppLinking and
 * getLiveAppLInking run the same select for the row with _id 0 and rebuild an AppLinking with its
 * eight-argument constructor followed by five setters. Booleans are stored as 1 or 0, absent
 * strings as NULL, and the load date is turned into text and back by ConverterDate. The live
 * variant wraps the read in a callable that Room reruns when tblAppLinking changes while it is
 * observed.
 */
package com.alsaro.mobile.datamanagement.applinking;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLinkingDao_Impl implements AppLinkingDao {
  private final RoomDatabase database;

  // Holds the INSERT and its bind logic; every insertAppLinking call reuses this one adapter.
  private final EntityInsertionAdapter insertionAdapterOfAppLinking;

  // The adapter is created once per DAO instance, not once per insert.
  public AppLinkingDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfAppLinking = new EntityInsertionAdapter<AppLinking>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the bind indexes: 1 to 11 are the settings fields, 12 is _id and
        // 13 is loaded_on_date. OR REPLACE makes a later save overwrite a row that clashes on a
        // key, where a plain insert would fail.
        return "INSERT OR REPLACE INTO `tblAppLinking` (`enable_app_link`,`package_name`,`store_url`,`payanyone_enable_app_link`,`payanyone_package_name`,`payanyone_store_url`,`payanyone_force_app_usage`,`payanyone_modal_heading`,`payanyone_modal_body`,`payanyone_primary_button_label`,`payanyone_secondary_button_label`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final AppLinking value) {
        // SQLite has no boolean type, so true is bound as 1 and false as 0; the readers turn any
        // nonzero value back into true.
        final int _tmp;
        _tmp = value.isAppLinkEnabled() ? 1 : 0;
        statement.bindLong(1, _tmp);
        // bindString does not accept null, so a null string is bound with bindNull. The same
        // pattern repeats for every String field.
        if (value.getPackageName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getPackageName());
        }
        if (value.getStoreUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getStoreUrl());
        }
        final int _tmp_1;
        // Same 1/0 encoding for the payanyone flag at index 4.
        _tmp_1 = value.isPayanyoneAppLinkEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (value.getPayanyonePackageName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPayanyonePackageName());
        }
        if (value.getPayanyoneStoreUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPayanyoneStoreUrl());
        }
        final int _tmp_2;
        // The force-usage flag goes to index 7, after the payanyone package name and store URL,
        // following the column list rather than the field order in the class.
        _tmp_2 = value.getPayanyoneForceAppUsage() ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        // Indexes 8 to 11 hold the four modal texts, each of which may be null.
        if (value.getPayanyoneModalHeading() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getPayanyoneModalHeading());
        }
        if (value.getPayanyoneModalBody() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getPayanyoneModalBody());
        }
        if (value.getPayanyonePrimaryButtonLabel() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getPayanyonePrimaryButtonLabel());
        }
        // Index 11 is the last settings column; the inherited id and load date follow at 12 and
        // 13.
        if (value.getPayanyoneSecondaryButtonLabel() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getPayanyoneSecondaryButtonLabel());
        }
        // _id is bound as a long from the int id; both readers select only id 0.
        statement.bindLong(12, value.getId());
        // The date is turned into text by ConverterDate; a null result stores NULL in
        // loaded_on_date.
        final String _tmp_3 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_3 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_3);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are listed here; the date conversion is done by direct calls to
    // ConverterDate.
    return Collections.emptyList();
  }

  @Override
  public void insertAppLinking(final AppLinking model) {
    // Throws if called while a suspending transaction is active. AppLinking.populateData calls
    // this from a new thread.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // insert() binds the model through bind above and runs the shared compiled statement.
      this.insertionAdapterOfAppLinking.insert(model);
      // Commit is marked only after the insert returns; if it throws, endTransaction in the
      // finally block rolls back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public AppLinking getAppLinking() {
    // Only the row with _id 0 is read; when there is none the method returns null.
    final String _sql = "SELECT * FROM tblAppLinking WHERE _id = 0";
    // The query takes no bind arguments, and the pooled query object is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up by name, so column order in the table does not matter, but a missing
      // name throws.
      final int _cursorIndexOfAppLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_app_link");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "store_url");
      final int _cursorIndexOfPayanyoneAppLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_enable_app_link");
      final int _cursorIndexOfPayanyonePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_package_name");
      final int _cursorIndexOfPayanyoneStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_store_url");
      final int _cursorIndexOfPayanyoneForceAppUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_force_app_usage");
      final int _cursorIndexOfPayanyoneModalHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_modal_heading");
      final int _cursorIndexOfPayanyoneModalBody = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_modal_body");
      final int _cursorIndexOfPayanyonePrimaryButtonLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_primary_button_label");
      final int _cursorIndexOfPayanyoneSecondaryButtonLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_secondary_button_label");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final AppLinking _result;
      // moveToFirst is false on an empty result; if a second row existed it would be ignored.
      if(_cursor.moveToFirst()) {
        final boolean _tmpAppLinkEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAppLinkEnabled);
        // Any nonzero integer reads as true, so 1 gives true and 0 gives false.
        _tmpAppLinkEnabled = _tmp != 0;
        final String _tmpPackageName;
        // isNull is checked first, so a NULL column gives a null String, mirroring the bindNull
        // path on insert.
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final String _tmpStoreUrl;
        if (_cursor.isNull(_cursorIndexOfStoreUrl)) {
          _tmpStoreUrl = null;
        } else {
          _tmpStoreUrl = _cursor.getString(_cursorIndexOfStoreUrl);
        }
        final boolean _tmpPayanyoneAppLinkEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPayanyoneAppLinkEnabled);
        _tmpPayanyoneAppLinkEnabled = _tmp_1 != 0;
        final String _tmpPayanyonePackageName;
        if (_cursor.isNull(_cursorIndexOfPayanyonePackageName)) {
          _tmpPayanyonePackageName = null;
        } else {
          _tmpPayanyonePackageName = _cursor.getString(_cursorIndexOfPayanyonePackageName);
        }
        final String _tmpPayanyoneStoreUrl;
        if (_cursor.isNull(_cursorIndexOfPayanyoneStoreUrl)) {
          _tmpPayanyoneStoreUrl = null;
        } else {
          _tmpPayanyoneStoreUrl = _cursor.getString(_cursorIndexOfPayanyoneStoreUrl);
        }
        final int _tmpId;
        // Read back as an int; the stored value comes from the int id, so it fits.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_2;
        // A NULL date column hands null to ConverterDate instead of calling getString on it.
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_2);
        // The constructor covers id, date and the first six settings. The force flag and the four
        // modal texts come from the setters below, and without them those fields would stay at
        // their defaults.
        _result = new AppLinking(_tmpId, _tmpLoadedOnDate, _tmpAppLinkEnabled, _tmpPackageName, _tmpStoreUrl, _tmpPayanyoneAppLinkEnabled, _tmpPayanyonePackageName, _tmpPayanyoneStoreUrl);
        final boolean _tmpPayanyoneForceAppUsage;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPayanyoneForceAppUsage);
        _tmpPayanyoneForceAppUsage = _tmp_3 != 0;
        // Uses the same nonzero-is-true rule as the other flags.
        _result.setPayanyoneForceAppUsage(_tmpPayanyoneForceAppUsage);
        final String _tmpPayanyoneModalHeading;
        if (_cursor.isNull(_cursorIndexOfPayanyoneModalHeading)) {
          _tmpPayanyoneModalHeading = null;
        } else {
          _tmpPayanyoneModalHeading = _cursor.getString(_cursorIndexOfPayanyoneModalHeading);
        }
        _result.setPayanyoneModalHeading(_tmpPayanyoneModalHeading);
        final String _tmpPayanyoneModalBody;
        if (_cursor.isNull(_cursorIndexOfPayanyoneModalBody)) {
          _tmpPayanyoneModalBody = null;
        } else {
          _tmpPayanyoneModalBody = _cursor.getString(_cursorIndexOfPayanyoneModalBody);
        }
        _result.setPayanyoneModalBody(_tmpPayanyoneModalBody);
        final String _tmpPayanyonePrimaryButtonLabel;
        if (_cursor.isNull(_cursorIndexOfPayanyonePrimaryButtonLabel)) {
          _tmpPayanyonePrimaryButtonLabel = null;
        } else {
          _tmpPayanyonePrimaryButtonLabel = _cursor.getString(_cursorIndexOfPayanyonePrimaryButtonLabel);
        }
        _result.setPayanyonePrimaryButtonLabel(_tmpPayanyonePrimaryButtonLabel);
        final String _tmpPayanyoneSecondaryButtonLabel;
        if (_cursor.isNull(_cursorIndexOfPayanyoneSecondaryButtonLabel)) {
          _tmpPayanyoneSecondaryButtonLabel = null;
        } else {
          _tmpPayanyoneSecondaryButtonLabel = _cursor.getString(_cursorIndexOfPayanyoneSecondaryButtonLabel);
        }
        _result.setPayanyoneSecondaryButtonLabel(_tmpPayanyoneSecondaryButtonLabel);
      } else {
        // A null result lets callers tell an empty table apart from a stored row.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData getLiveAppLInking() {
    // Same query as getAppLinking, but this statement outlives the method: the callable reuses it
    // on every rerun, so it is released only in finalize.
    final String _sql = "SELECT * FROM tblAppLinking WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker watches tblAppLinking and reruns the callable while the LiveData is
    // observed, emitting each new result. false means the query is not run inside a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"tblAppLinking"}, false, new Callable<AppLinking>() {
      @Override
      @Nullable
      public AppLinking call() throws Exception {
        final Cursor _cursor = DBUtil.query(AppLinkingDao_Impl.this.database, _statement, false, null);
        try {
          // Column lookup and row mapping repeat getAppLinking step for step, so a schema change
          // has to be made in both readers.
          final int _cursorIndexOfAppLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_app_link");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "store_url");
          final int _cursorIndexOfPayanyoneAppLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_enable_app_link");
          final int _cursorIndexOfPayanyonePackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_package_name");
          final int _cursorIndexOfPayanyoneStoreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_store_url");
          final int _cursorIndexOfPayanyoneForceAppUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_force_app_usage");
          final int _cursorIndexOfPayanyoneModalHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_modal_heading");
          final int _cursorIndexOfPayanyoneModalBody = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_modal_body");
          final int _cursorIndexOfPayanyonePrimaryButtonLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_primary_button_label");
          final int _cursorIndexOfPayanyoneSecondaryButtonLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "payanyone_secondary_button_label");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final AppLinking _result;
          // An empty table gives null, which the LiveData posts to observers as its value.
          if(_cursor.moveToFirst()) {
            final boolean _tmpAppLinkEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAppLinkEnabled);
            // Nonzero reads as true, the same rule as in getAppLinking.
            _tmpAppLinkEnabled = _tmp != 0;
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpStoreUrl;
            if (_cursor.isNull(_cursorIndexOfStoreUrl)) {
              _tmpStoreUrl = null;
            } else {
              _tmpStoreUrl = _cursor.getString(_cursorIndexOfStoreUrl);
            }
            final boolean _tmpPayanyoneAppLinkEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPayanyoneAppLinkEnabled);
            _tmpPayanyoneAppLinkEnabled = _tmp_1 != 0;
            final String _tmpPayanyonePackageName;
            if (_cursor.isNull(_cursorIndexOfPayanyonePackageName)) {
              _tmpPayanyonePackageName = null;
            } else {
              _tmpPayanyonePackageName = _cursor.getString(_cursorIndexOfPayanyonePackageName);
            }
            final String _tmpPayanyoneStoreUrl;
            if (_cursor.isNull(_cursorIndexOfPayanyoneStoreUrl)) {
              _tmpPayanyoneStoreUrl = null;
            } else {
              _tmpPayanyoneStoreUrl = _cursor.getString(_cursorIndexOfPayanyoneStoreUrl);
            }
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
            // As in getAppLinking, the constructor covers eight values and the setters below fill
            // the force flag and the modal texts.
            _result = new AppLinking(_tmpId, _tmpLoadedOnDate, _tmpAppLinkEnabled, _tmpPackageName, _tmpStoreUrl, _tmpPayanyoneAppLinkEnabled, _tmpPayanyonePackageName, _tmpPayanyoneStoreUrl);
            final boolean _tmpPayanyoneForceAppUsage;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPayanyoneForceAppUsage);
            _tmpPayanyoneForceAppUsage = _tmp_3 != 0;
            _result.setPayanyoneForceAppUsage(_tmpPayanyoneForceAppUsage);
            final String _tmpPayanyoneModalHeading;
            if (_cursor.isNull(_cursorIndexOfPayanyoneModalHeading)) {
              _tmpPayanyoneModalHeading = null;
            } else {
              _tmpPayanyoneModalHeading = _cursor.getString(_cursorIndexOfPayanyoneModalHeading);
            }
            _result.setPayanyoneModalHeading(_tmpPayanyoneModalHeading);
            final String _tmpPayanyoneModalBody;
            if (_cursor.isNull(_cursorIndexOfPayanyoneModalBody)) {
              _tmpPayanyoneModalBody = null;
            } else {
              _tmpPayanyoneModalBody = _cursor.getString(_cursorIndexOfPayanyoneModalBody);
            }
            _result.setPayanyoneModalBody(_tmpPayanyoneModalBody);
            final String _tmpPayanyonePrimaryButtonLabel;
            if (_cursor.isNull(_cursorIndexOfPayanyonePrimaryButtonLabel)) {
              _tmpPayanyonePrimaryButtonLabel = null;
            } else {
              _tmpPayanyonePrimaryButtonLabel = _cursor.getString(_cursorIndexOfPayanyonePrimaryButtonLabel);
            }
            _result.setPayanyonePrimaryButtonLabel(_tmpPayanyonePrimaryButtonLabel);
            final String _tmpPayanyoneSecondaryButtonLabel;
            if (_cursor.isNull(_cursorIndexOfPayanyoneSecondaryButtonLabel)) {
              _tmpPayanyoneSecondaryButtonLabel = null;
            } else {
              _tmpPayanyoneSecondaryButtonLabel = _cursor.getString(_cursorIndexOfPayanyoneSecondaryButtonLabel);
            }
            _result.setPayanyoneSecondaryButtonLabel(_tmpPayanyoneSecondaryButtonLabel);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the query object stays for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query to Room's pool once the callable is garbage collected, since it
        // cannot be released after a single run.
        _statement.release();
      }
    });
  }
}
