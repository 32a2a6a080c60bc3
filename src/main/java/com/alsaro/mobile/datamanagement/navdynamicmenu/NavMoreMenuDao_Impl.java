/*
 * Persists the more-menu record in table tblNavMoreMenu with Room. The constructor builds two
 * reusable adapters that bind a NavMoreMenu to an INSERT OR REPLACE and to an UPDATE OR ABORT.
 * ConverterJsonArray and ConverterDate turn the array and date into strings and back, and a null
 * value is bound as NULL. Each reader selects only the row with _id 0 and rebuilds it through the
 * three-argument constructor, or yields null if that row is absent. One reader answers once; the
 * other returns LiveData that queries again after each change to the table.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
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
public final class NavMoreMenuDao_Impl implements NavMoreMenuDao {
  // Shared by both adapters and both queries, and also the source of the transaction calls and the
  // invalidation tracker.
  private final RoomDatabase __db;

  // Built once and reused for every insert. It prepares createQuery's SQL and fills it through
  // bind.
  private final EntityInsertionAdapter<NavMoreMenu> __insertionAdapterOfNavMoreMenu;

  private final EntityDeletionOrUpdateAdapter<NavMoreMenu> __updateAdapterOfNavMoreMenu;

  public NavMoreMenuDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavMoreMenu = new EntityInsertionAdapter<NavMoreMenu>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Bind positions follow this column list: 1 is menu_data, 2 is _id and 3 is
        // loaded_on_date. OR REPLACE swaps out any existing row with the same _id.
        return "INSERT OR REPLACE INTO `tblNavMoreMenu` (`menu_data`,`_id`,`loaded_on_date`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NavMoreMenu entity) {
        // A null menu array gives a null string, which is stored as NULL.
        final String _tmp = ConverterJsonArray.toString(entity.getMenuData());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        statement.bindLong(2, entity.getId());
        // The date is stored as ConverterDate's string, and a null date is stored as NULL.
        final String _tmp_1 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfNavMoreMenu = new EntityDeletionOrUpdateAdapter<NavMoreMenu>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is bound twice from getId, once at position 2 in SET and once at position 4 in
        // WHERE, so it never changes. An id with no row updates nothing and raises no error.
        return "UPDATE OR ABORT `tblNavMoreMenu` SET `menu_data` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NavMoreMenu entity) {
        final String _tmp = ConverterJsonArray.toString(entity.getMenuData());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        statement.bindLong(2, entity.getId());
        final String _tmp_1 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        // This fills the WHERE placeholder. If it were left unbound, the comparison would be with
        // NULL and no row would match.
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public void insertNavMoreMenu(final NavMoreMenu navMoreMenu) {
    // Refuses to run inside a suspending transaction, since this call blocks its thread.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back, and the exception still propagates to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNavMoreMenu.insert(navMoreMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNavMoreMenu(final NavMoreMenu navMoreMenu) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of updated rows, but that count is not passed back, so updating a
      // missing id looks the same as success.
      __updateAdapterOfNavMoreMenu.handle(navMoreMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<NavMoreMenu> getLiveNavMoreMenu() {
    // Only the row with _id 0 is read, so a record stored under any other id is not returned here.
    final String _sql = "SELECT * FROM tblNavMoreMenu WHERE _id = 0";
    // Every run of the callable below reuses this one query object, so it is released in finalize
    // rather than after each run.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // The listed table decides which writes trigger a fresh query, and false means the callable
    // runs without a transaction. Each change posts a new record, or null.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblNavMoreMenu"}, false, new Callable<NavMoreMenu>() {
      @Override
      @Nullable
      public NavMoreMenu call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws when the result lacks the column, so a schema mismatch fails here instead of
          // reading a wrong index.
          final int _cursorIndexOfMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_data");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final NavMoreMenu _result;
          // With an empty table or no row 0, moveToFirst is false and the LiveData value becomes
          // null.
          if (_cursor.moveToFirst()) {
            final JSONArray _tmpMenuData;
            final String _tmp;
            // A NULL column is passed to the converter as null, and its result becomes the menu
            // array.
            if (_cursor.isNull(_cursorIndexOfMenuData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMenuData);
            }
            _tmpMenuData = ConverterJsonArray.fromString(_tmp);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_1);
            _result = new NavMoreMenu(_tmpId, _tmpLoadedOnDate, _tmpMenuData);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The finally block frees the cursor even if a conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query object to Room's pool when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public NavMoreMenu getNavMoreMenu() {
    // Runs the same query as the live reader, but once and on the caller's thread.
    final String _sql = "SELECT * FROM tblNavMoreMenu WHERE _id = 0";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final NavMoreMenu _result;
      if (_cursor.moveToFirst()) {
        final JSONArray _tmpMenuData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMenuData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMenuData);
        }
        _tmpMenuData = ConverterJsonArray.fromString(_tmp);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_1);
        _result = new NavMoreMenu(_tmpId, _tmpLoadedOnDate, _tmpMenuData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This query object belongs to this single call, so it is released together with the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Nothing is listed because both converters are used through static calls in this class.
    return Collections.emptyList();
  }
}
