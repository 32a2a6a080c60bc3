/*
 * Implements NavCardCenterMenuDao on table tblNavCardCenterMenu. Inserts store the two menu arrays
 * and the load date as strings through ConverterJsonArray and ConverterDate. Both reads select the
 * row with _id 0 and turn its columns back into a NavCardCenterMenu, or return null when there is
 * no such row. The LiveData read reruns its query whenever the table changes, so observers see
 * each new insert.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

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
import com.alsaro.mobile.datamanagement.ConverterJsonArray;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NavCardCenterMenuDao_Impl implements NavCardCenterMenuDao {
  private final RoomDatabase __db;
  
  // Built once in the constructor and then used for every insert call. It pairs the insert SQL
  // with the bind rules below.
  private final EntityInsertionAdapter<NavCardCenterMenu> __insertionAdapterOfNavCardCenterMenu;
  
  public NavCardCenterMenuDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavCardCenterMenu = new EntityInsertionAdapter<NavCardCenterMenu>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes on a uniqueness constraint is replaced instead of
        // raising an error, so saving a fresh load overwrites a stored copy that has the same key.
        return "INSERT OR REPLACE INTO `tblNavCardCenterMenu` (`menu_credit`,`menu_debit`,`_id`,`loaded_on_date`) VALUES (?,?,?,?)";
      }
  
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final NavCardCenterMenu value) {
        final String _tmp;
        _tmp = ConverterJsonArray.toString(value.getMenuCredit());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = ConverterJsonArray.toString(value.getMenuDebit());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // The reads below only ever find the row whose id is 0, so a menu saved under any other id
        // is stored but never read back.
        stmt.bindLong(3, value.getId());
        final String _tmp_2;
        _tmp_2 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
      }
    };
  }
  
  @Override
  public void insertNavCardCenterMenu(final NavCardCenterMenu navCardCenterMenu) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back, so the table keeps its previous contents.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNavCardCenterMenu.insert(navCardCenterMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public NavCardCenterMenu getNavCardCenter() {
    // The key is fixed at 0, so this read returns at most one menu.
    final String _sql = "SELECT * FROM tblNavCardCenterMenu WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the table lacks a column, so a schema missing one fails
      // here instead of building a half-filled object.
      final int _cursorIndexOfMenuCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_credit");
      final int _cursorIndexOfMenuDebit = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_debit");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final NavCardCenterMenu _result;
      // With no matching row, moveToFirst is false and the method returns null. Callers must
      // handle the case where no menu has been cached yet.
      if(_cursor.moveToFirst()) {
        final JSONArray _tmpMenuCredit;
        final String _tmp;
        // A NULL column reaches ConverterJsonArray.fromString as null, which mirrors bind, where a
        // null conversion was stored as NULL.
        if (_cursor.isNull(_cursorIndexOfMenuCredit)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMenuCredit);
        }
        _tmpMenuCredit = ConverterJsonArray.fromString(_tmp);
        final JSONArray _tmpMenuDebit;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMenuDebit)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMenuDebit);
        }
        _tmpMenuDebit = ConverterJsonArray.fromString(_tmp_1);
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
        _result = new NavCardCenterMenu(_tmpId,_tmpLoadedOnDate,_tmpMenuCredit,_tmpMenuDebit);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when a
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public LiveData getLiveCardCenterMenu() {
    final String _sql = "SELECT * FROM tblNavCardCenterMenu WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData watches tblNavCardCenterMenu, so each write to that table reruns call() and
    // emits the newly read object, or null if row 0 is absent. The false argument means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblNavCardCenterMenu"}, false, new Callable<NavCardCenterMenu>() {
      @Override
      @Nullable
      public NavCardCenterMenu call() throws Exception {
        // Every rerun reuses the one _statement acquired above, so only the cursor is closed here
        // and the statement stays open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMenuCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_credit");
          final int _cursorIndexOfMenuDebit = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_debit");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final NavCardCenterMenu _result;
          if(_cursor.moveToFirst()) {
            final JSONArray _tmpMenuCredit;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMenuCredit)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMenuCredit);
            }
            _tmpMenuCredit = ConverterJsonArray.fromString(_tmp);
            final JSONArray _tmpMenuDebit;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMenuDebit)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMenuDebit);
            }
            _tmpMenuDebit = ConverterJsonArray.fromString(_tmp_1);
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
            _result = new NavCardCenterMenu(_tmpId,_tmpLoadedOnDate,_tmpMenuCredit,_tmpMenuDebit);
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
        // The shared statement is released once, when this Callable is finalized, because reruns
        // of call() keep using it until then.
        _statement.release();
      }
    });
  }
  
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list: the converter classes used above are called as static methods, and
    // none is reported as required here.
    return Collections.emptyList();
  }
}
