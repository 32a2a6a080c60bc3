/*
 * Implements NavContextualMenuDao on table tblNavContextualMenu, storing the menu object and the
 * load date as strings through ConverterJsonObject and ConverterDate. An insert replaces a
 * clashing row. An update rewrites the row whose _id matches the object's id. Each write runs in
 * its own transaction. The reads fetch only the row with _id 0, either once or as LiveData that
 * reruns whenever the table is written.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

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
import com.alsaro.mobile.datamanagement.ConverterJsonObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NavContextualMenuDao_Impl implements NavContextualMenuDao {
  private final RoomDatabase __db;
  
  // Built once in the constructor and then used for every insert call.
  private final EntityInsertionAdapter<NavContextualMenu> __insertionAdapterOfNavContextualMenu;
  // Built once in the constructor and then used for every update call.
  private final EntityDeletionOrUpdateAdapter<NavContextualMenu> __updateAdapterOfNavContextualMenu;
  public NavContextualMenuDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavContextualMenu = new EntityInsertionAdapter<NavContextualMenu>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that clashes on a uniqueness constraint get replaced rather than
        // fail, so saving a new load overwrites a stored copy with the same key.
        return "INSERT OR REPLACE INTO `tblNavContextualMenu` (`menu_data`,`_id`,`loaded_on_date`) VALUES (?,?,?)";
      }
      
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final NavContextualMenu value) {
        final String _tmp;
        _tmp = ConverterJsonObject.toString(value.getMenuData());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getId());
        final String _tmp_1;
        _tmp_1 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfNavContextualMenu = new EntityDeletionOrUpdateAdapter<NavContextualMenu>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause matches on the object's own id, and the SET writes that same id back,
        // so the row keeps its key. If no row has that id, nothing changes and no error is raised.
        // OR ABORT makes a constraint violation throw and undo this statement.
        return "UPDATE OR ABORT `tblNavContextualMenu` SET `menu_data` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }
      
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final NavContextualMenu value) {
        final String _tmp;
        _tmp = ConverterJsonObject.toString(value.getMenuData());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getId());
        final String _tmp_1;
        _tmp_1 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Placeholder 4 is the WHERE key, so it repeats the id bound at placeholder 2.
        stmt.bindLong(4, value.getId());
      }
    };
  }
  
  @Override
  public void insertNavContextualMenu(final NavContextualMenu navContextualMenu) {
    // A throw inside skips setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNavContextualMenu.insert(navContextualMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void updateNavContextualMenu(final NavContextualMenu navContextualMenu) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the value is dropped here, so callers
      // cannot tell whether any row matched.
      __updateAdapterOfNavContextualMenu.handle(navContextualMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public NavContextualMenu getNavContextualMenu() {
    // The key is fixed at 0, so this read returns at most one menu.
    final String _sql = "SELECT * FROM tblNavContextualMenu WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails here
      // rather than returning partial data.
      final int _cursorIndexOfMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final NavContextualMenu _result;
      // No row with id 0 means moveToFirst is false and the result is null.
      if(_cursor.moveToFirst()) {
        final JSONObject _tmpMenuData;
        final String _tmp;
        // A NULL column reaches ConverterJsonObject.fromString as null, which mirrors bind, where
        // a null conversion was stored as NULL.
        if (_cursor.isNull(_cursorIndexOfMenuData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMenuData);
        }
        _tmpMenuData = ConverterJsonObject.fromString(_tmp);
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
        _result = new NavContextualMenu(_tmpId,_tmpLoadedOnDate,_tmpMenuData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are freed even if a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public LiveData getLiveNavContextualMenu() {
    final String _sql = "SELECT * FROM tblNavContextualMenu WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each write to tblNavContextualMenu, including the background insert from NavContextualMenu,
    // reruns call() and emits the row read at that moment, or null.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblNavContextualMenu"}, false, new Callable<NavContextualMenu>() {
      @Override
      @Nullable
      public NavContextualMenu call() throws Exception {
        // The one _statement acquired above serves every rerun, so only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMenuData = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_data");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final NavContextualMenu _result;
          if(_cursor.moveToFirst()) {
            final JSONObject _tmpMenuData;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMenuData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMenuData);
            }
            _tmpMenuData = ConverterJsonObject.fromString(_tmp);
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
            _result = new NavContextualMenu(_tmpId,_tmpLoadedOnDate,_tmpMenuData);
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
        // The shared statement is released once, when this Callable is finalized, because it is
        // reused until then.
        _statement.release();
      }
    });
  }
  
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list: the converters above are called statically, and none is reported as
    // required.
    return Collections.emptyList();
  }
}
