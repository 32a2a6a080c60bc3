/*
 * Saves and reads one NavMoveMoney record in the tblNavMoveMoney table through Room. The
 * constructor builds an insert adapter and an update adapter that bind the same three columns in
 * one order: menu_data as JSON text, _id as an integer and loaded_on_date as text. The insert and
 * update methods each wrap a single adapter call in a transaction. Both readers select only the
 * row whose _id is 0 and rebuild a NavMoveMoney with the same converters, returning null when that
 * row is absent; the LiveData reader runs the query again each time Room reports a change to the
 * table.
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
 * Room implementation of NavMoveMoneyDao; every call goes through the RoomDatabase given to the
 * constructor, and both adapters are built once and reused for every write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NavMoveMoneyDao_Impl implements NavMoveMoneyDao {
    private final RoomDatabase __db;

    // Because the statement is INSERT OR REPLACE, inserting an entity that conflicts with an
    // existing row replaces that row instead of failing.
    private final androidx.room.EntityInsertionAdapter __insertionAdapterOfNavMoveMoney;

    // Its WHERE clause matches on the entity's own id, so an entity whose id has no row changes
    // nothing.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNavMoveMoney;

    public NavMoveMoneyDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNavMoveMoney = new androidx.room.EntityInsertionAdapter<NavMoveMoney>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `tblNavMoveMoney` (`menu_data`,`_id`,`loaded_on_date`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                final NavMoveMoney entity) {
                // A null converter result is bound as SQL NULL explicitly rather than being handed
                // to bindString.
                final String _tmp = ConverterJsonArray.toString(entity.getMenuData());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                // Parameters 1 to 3 follow the column list in createQuery, so reordering one
                // without the other would put values into the wrong columns.
                statement.bindLong(2, entity.getId());
                // The date is stored as the text that ConverterDate produces, and a null result
                // becomes SQL NULL.
                final String _tmp_1 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
            }
        };
        this.__updateAdapterOfNavMoveMoney = new EntityDeletionOrUpdateAdapter<NavMoveMoney>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE OR ABORT `tblNavMoveMoney` SET `menu_data` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                final NavMoveMoney entity) {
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
                // Parameter 4 feeds WHERE `_id` = ?, while parameter 2 writes the same id back, so
                // the row keeps its key.
                statement.bindLong(4, entity.getId());
            }
        };
    }

    @Override
    public void insertNavMoveMoney(final NavMoveMoney navMoveMoney) {
        // The transaction is marked successful only after the adapter returns, so if the insert
        // throws, endTransaction in the finally block rolls the write back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNavMoveMoney.insert(navMoveMoney);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateNavMoveMoney(final NavMoveMoney navMoveMoney) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, and that count is dropped here, so an
            // update that matches no row passes silently.
            __updateAdapterOfNavMoveMoney.handle(navMoveMoney);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public NavMoveMoney getNavMoveMoney() {
        // The query is fixed to _id 0, so an entity saved under any other id is never returned by
        // either reader.
        final String _sql = "SELECT * FROM tblNavMoveMoney WHERE _id = 0";
        // The zero is the count of bound arguments, since the query has no placeholders; the
        // statement is returned by release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the order that SELECT * yields does not matter.
            final int _cursorIndexOfMenuData = CursorUtil.getColumnIndex(_cursor, "menu_data");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndex(_cursor, "loaded_on_date");
            final NavMoveMoney _result;
            // Only the first row is used, and an empty result makes the method return null.
            if(_cursor.moveToFirst()) {
                final JSONArray _tmpMenuData;
                final String _tmp;
                // A NULL column reaches the converter as a null string instead of being read with
                // getString.
                if (_cursor.isNull(_cursorIndexOfMenuData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfMenuData);
                }
                _tmpMenuData = ConverterJsonArray.fromString(_tmp);
                final int _tmpId;
                // The id is read with getInt to match the int parameter of the entity constructor.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Date _tmpLoadedOnDate;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfLoadedOnDate);
                }
                _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_1);
                _result = new NavMoveMoney(_tmpId, _tmpLoadedOnDate, _tmpMenuData);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when a converter throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData getLiveNavMoveMoney() {
        final String _sql = "SELECT * FROM tblNavMoveMoney WHERE _id = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker runs call again whenever tblNavMoveMoney is invalidated by a write while the
        // LiveData is active; the false argument runs each query outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tblNavMoveMoney"}, false, new Callable<NavMoveMoney>() {
            @Override
            @Nullable
            public NavMoveMoney call() throws Exception {
                // Each run opens and closes its own cursor but reuses the one statement, which is
                // why the statement is released in finalize rather than in this finally block.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMenuData = CursorUtil.getColumnIndex(_cursor, "menu_data");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
                    final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndex(_cursor, "loaded_on_date");
                    final NavMoveMoney _result;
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
                        _result = new NavMoveMoney(_tmpId, _tmpLoadedOnDate, _tmpMenuData);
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
                // The statement is released only when the callable is garbage collected, after the
                // LiveData no longer needs to run the query.
                _statement.release();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Returns an empty list, because the converters above are called directly as static
        // methods.
        return Collections.emptyList();
    }
}
