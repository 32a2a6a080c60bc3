/*
 * Saves and reads one NavOpenAccount record in the tblNavOpenAccount table through Room. The
 * constructor builds an insert adapter and an update adapter that share one column order:
 * menu_data as JSON text from the entity's _menuData field, _id as an integer and loaded_on_date
 * as text. The insert and update methods each run one adapter call inside a transaction. Both
 * readers fetch only the row with _id 0, convert its columns back into a NavOpenAccount and return
 * null if that row is missing; the LiveData reader runs the query again whenever Room reports the
 * table changed.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alsaro.mobile.datamanagement.ConverterDate;
import com.alsaro.mobile.datamanagement.ConverterJsonArray;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

/**
 * Room implementation of NavOpenAccountDao; all work goes through the RoomDatabase given to the
 * constructor, and the two adapters are created once and reused for every write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NavOpenAccountDao_Impl implements NavOpenAccountDao {
    private final RoomDatabase __db;

    // INSERT OR REPLACE means inserting an entity that conflicts with an existing row replaces
    // that row, which lets populateData save repeatedly without failing.
    private final androidx.room.EntityInsertionAdapter __insertionAdapterOfNavOpenAccount;

    // The update matches rows by the entity's id, so an entity whose id is not stored changes
    // nothing.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNavOpenAccount;

    public NavOpenAccountDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNavOpenAccount = new androidx.room.EntityInsertionAdapter<NavOpenAccount>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `tblNavOpenAccount` (`menu_data`,`_id`,`loaded_on_date`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                final NavOpenAccount entity) {
                // The menu array is read straight from the public field, and a null converter
                // result is bound as SQL NULL rather than passed to bindString.
                final String _tmp = ConverterJsonArray.toString(entity._menuData);
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                // Parameter positions 1 to 3 mirror the column list in createQuery; changing one
                // without the other would store values in the wrong columns.
                statement.bindLong(2, entity.getId());
                // The load date is stored as ConverterDate's text form, and a null result becomes
                // SQL NULL.
                final String _tmp_1 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
            }
        };
        this.__updateAdapterOfNavOpenAccount = new EntityDeletionOrUpdateAdapter<NavOpenAccount>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE OR ABORT `tblNavOpenAccount` SET `menu_data` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                final NavOpenAccount entity) {
                final String _tmp = ConverterJsonArray.toString(entity._menuData);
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
                // Parameter 4 is the WHERE key, and parameter 2 writes the same id back, so the
                // row's key is unchanged.
                statement.bindLong(4, entity.getId());
            }
        };
    }

    @Override
    public void insertNavOpenAccount(final NavOpenAccount navOpenAccount) {
        // setTransactionSuccessful is reached only if the insert does not throw; otherwise
        // endTransaction in the finally block rolls the write back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNavOpenAccount.insert(navOpenAccount);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateNavOpenAccount(final NavOpenAccount navOpenAccount) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row count returned by handle is ignored, so an update that matches no row gives
            // no sign of it.
            __updateAdapterOfNavOpenAccount.handle(navOpenAccount);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public NavOpenAccount getNavOpenAccount() {
        // The query reads only _id 0, so a record stored under any other id is never returned by
        // either reader.
        final String _sql = "SELECT * FROM tblNavOpenAccount WHERE _id = 0";
        // The zero is the number of bound arguments, since the query has no placeholders; release
        // in the finally block returns the statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name, so the order of SELECT * does not matter.
            final int _cursorIndexOfMenuData = CursorUtil.getColumnIndex(_cursor, "menu_data");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndex(_cursor, "loaded_on_date");
            final NavOpenAccount _result;
            // Only the first row is used, and when no row matches the method returns null.
            if(_cursor.moveToFirst()) {
                final JSONArray _tmpMenuData;
                final String _tmp;
                // A NULL menu column is handed to the converter as a null string instead of being
                // read with getString.
                if (_cursor.isNull(_cursorIndexOfMenuData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfMenuData);
                }
                _tmpMenuData = ConverterJsonArray.fromString(_tmp);
                final int _tmpId;
                // The id is read as an int to match the entity constructor's parameter.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Date _tmpLoadedOnDate;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfLoadedOnDate);
                }
                _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_1);
                _result = new NavOpenAccount(_tmpId, _tmpLoadedOnDate, _tmpMenuData);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen even if a converter throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData getLiveNavOpenAccount() {
        final String _sql = "SELECT * FROM tblNavOpenAccount WHERE _id = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The invalidation tracker runs call again after each write to tblNavOpenAccount while the
        // LiveData is active; false keeps each query outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tblNavOpenAccount"}, false, new Callable<NavOpenAccount>() {
            @Override
            @Nullable
            public NavOpenAccount call() throws Exception {
                // A new cursor is opened and closed on every run while the same statement is
                // reused, so the statement cannot be released here.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMenuData = CursorUtil.getColumnIndex(_cursor, "menu_data");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
                    final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndex(_cursor, "loaded_on_date");
                    final NavOpenAccount _result;
                    if(_cursor.moveToFirst()) {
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
                        _result = new NavOpenAccount(_tmpId, _tmpLoadedOnDate, _tmpMenuData);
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
                // The pooled statement is released only when the callable is garbage collected.
                _statement.release();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Returns an empty list, because the converters used here are called directly as static
        // methods.
        return Collections.emptyList();
    }
}
