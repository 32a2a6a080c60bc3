/*
 * Implements the e-statements DAO on a RoomDatabase with raw SQL. Writes go through two adapters
 * whose bind methods copy an EStatementsData into numbered statement parameters, and each write
 * runs inside a transaction. Reads run a SELECT for _id 0 and map the first cursor row back
 * through the entity's six-argument constructor. The blocking read closes and releases everything
 * on each call, while the LiveData read keeps its pooled statement for repeated runs. Column names
 * and parameter positions must stay in step with the entity's getters and table columns.
 */
package com.alsaro.mobile.datamanagement.estatementsdata;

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

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class EStatementsDataDao_Impl
        implements EStatementsDataDao
{
    /**
     * Used for every query and transaction below.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Used only by updateEStatemensData.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Both adapters capture db and are created once, so each write reuses their prepared
     * statements.
     */
    public EStatementsDataDao_Impl(@NonNull RoomDatabase db)
    {
        this.database = db;
        // Parameters 1 to 6 follow the column list in createQuery: the four strings, then the id,
        // then the load date.
        this.insertionAdapter = new EntityInsertionAdapter<EStatementsData>(db)
        {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, EStatementsData value)
            {
                // bindString receives only non-null values; a null getter result is bound as SQL
                // NULL instead. The same pattern repeats for each string column.
                if (value.getEStatementsLogoUrl() == null)
                {
                    stmt.bindNull(1);
                } else
                {
                    stmt.bindString(1, value.getEStatementsLogoUrl());
                }
                if (value.getFeatureBannerImg() == null)
                {
                    stmt.bindNull(2);
                } else
                {
                    stmt.bindString(2, value.getFeatureBannerImg());
                }
                if (value.getFeatureHeading() == null)
                {
                    stmt.bindNull(3);
                } else
                {
                    stmt.bindString(3, value.getFeatureHeading());
                }
                if (value.getEStatementsFeatureDesc() == null)
                {
                    stmt.bindNull(4);
                } else
                {
                    stmt.bindString(4, value.getEStatementsFeatureDesc());
                }
                // The id is bound as a long at position 5 and needs no null check.
                stmt.bindLong(5, value.getId());
                final String _tmp;
                // The load Date is stored as text produced by ConverterDate; a null result is
                // bound as NULL.
                _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
                if (_tmp == null)
                {
                    stmt.bindNull(6);
                } else
                {
                    stmt.bindString(6, _tmp);
                }
            }

            @Override
            @NonNull
            protected String createQuery()
            {
                // INSERT OR REPLACE replaces a row whose key conflicts, so saving again with the
                // same id leaves one row instead of failing.
                return "INSERT OR REPLACE INTO `tblEStatementsData` (`eStatements_logo_url`,`feature_banner_image`,`feature_heading`,`eStatements_feature_desc`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Binds the same six SET values as the insert, plus the id again as parameter 7 for the
        // WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<EStatementsData>(db)
        {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, EStatementsData value)
            {
                if (value.getEStatementsLogoUrl() == null)
                {
                    stmt.bindNull(1);
                } else
                {
                    stmt.bindString(1, value.getEStatementsLogoUrl());
                }
                if (value.getFeatureBannerImg() == null)
                {
                    stmt.bindNull(2);
                } else
                {
                    stmt.bindString(2, value.getFeatureBannerImg());
                }
                if (value.getFeatureHeading() == null)
                {
                    stmt.bindNull(3);
                } else
                {
                    stmt.bindString(3, value.getFeatureHeading());
                }
                if (value.getEStatementsFeatureDesc() == null)
                {
                    stmt.bindNull(4);
                } else
                {
                    stmt.bindString(4, value.getEStatementsFeatureDesc());
                }
                stmt.bindLong(5, value.getId());
                final String _tmp;
                _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
                if (_tmp == null)
                {
                    stmt.bindNull(6);
                } else
                {
                    stmt.bindString(6, _tmp);
                }
                // The WHERE key is the object's own id, so only an existing row with that id is
                // changed; if no row matches, nothing is written.
                stmt.bindLong(7, value.getId());
            }

            @Override
            @NonNull
            protected String createQuery()
            {
                // OR ABORT stops this statement on a constraint conflict and raises the error to
                // the caller.
                return "UPDATE OR ABORT `tblEStatementsData` SET `eStatements_logo_url` = ?,`feature_banner_image` = ?,`feature_heading` = ?,`eStatements_feature_desc` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
            }
        };
    }

    /**
     * No converter instances are needed because ConverterDate is called through static methods.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public EStatementsData getEStatmentsData()
    {
        final String _sql = "SELECT * FROM tblEStatementsData WHERE _id = 0";
        // A pooled query with no bind arguments; it must be released, which the finally block
        // does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Fails fast if called while a suspending transaction is open on this database.
        this.database.assertNotSuspendingTransaction();
        // Runs on the calling thread, with no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try
        {
            // Columns are found by name, so their order in SELECT * does not matter; a missing
            // column throws IllegalArgumentException.
            final int _cursorIndexOfEStatementsLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eStatements_logo_url");
            final int _cursorIndexOfFeatureBannerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_banner_image");
            final int _cursorIndexOfFeatureHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_heading");
            final int _cursorIndexOfEStatementsFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "eStatements_feature_desc");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
            final EStatementsData _result;
            // Only the first row is used; an empty result yields null.
            if (_cursor.moveToFirst())
            {
                final String _tmpEStatementsLogoUrl;
                if (_cursor.isNull(_cursorIndexOfEStatementsLogoUrl))
                {
                    _tmpEStatementsLogoUrl = null;
                } else
                {
                    _tmpEStatementsLogoUrl = _cursor.getString(_cursorIndexOfEStatementsLogoUrl);
                }
                final String _tmpFeatureBannerImg;
                if (_cursor.isNull(_cursorIndexOfFeatureBannerImg))
                {
                    _tmpFeatureBannerImg = null;
                } else
                {
                    _tmpFeatureBannerImg = _cursor.getString(_cursorIndexOfFeatureBannerImg);
                }
                final String _tmpFeatureHeading;
                if (_cursor.isNull(_cursorIndexOfFeatureHeading))
                {
                    _tmpFeatureHeading = null;
                } else
                {
                    _tmpFeatureHeading = _cursor.getString(_cursorIndexOfFeatureHeading);
                }
                final String _tmpEStatementsFeatureDesc;
                if (_cursor.isNull(_cursorIndexOfEStatementsFeatureDesc))
                {
                    _tmpEStatementsFeatureDesc = null;
                } else
                {
                    _tmpEStatementsFeatureDesc = _cursor.getString(_cursorIndexOfEStatementsFeatureDesc);
                }
                final int _tmpId;
                // The id is read directly; unlike the strings, it has no null check.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Date _tmpLoadedOnDate;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLoadedOnDate))
                {
                    _tmp = null;
                } else
                {
                    _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
                }
                // The stored text, which may be null, is turned back into a Date by ConverterDate.
                _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
                // Arguments follow the constructor's order (id, date, then the four strings), not
                // the column order.
                _result = new EStatementsData(_tmpId, _tmpLoadedOnDate, _tmpEStatementsLogoUrl, _tmpFeatureBannerImg, _tmpFeatureHeading, _tmpEStatementsFeatureDesc);
            } else
            {
                _result = null;
            }
            return _result;
        } finally
        {
            // Runs even when mapping throws, closing the cursor and returning the statement to the
            // pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<EStatementsData> getLiveEStatmentsData()
    {
        final String _sql = "SELECT * FROM tblEStatementsData WHERE _id = 0";
        // Acquired once for each LiveData, not for each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable runs again whenever tblEStatementsData changes while the LiveData is
        // active; false means the callable is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"tblEStatementsData"}, false, new Callable<EStatementsData>()
        {
            @Override
            @Nullable
            public EStatementsData call() throws Exception
            {
                // Every run reuses the same statement object, so it is not released here.
                final Cursor _cursor = DBUtil.query(EStatementsDataDao_Impl.this.database, _statement, false, null);
                try
                {
                    final int _cursorIndexOfEStatementsLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eStatements_logo_url");
                    final int _cursorIndexOfFeatureBannerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_banner_image");
                    final int _cursorIndexOfFeatureHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_heading");
                    final int _cursorIndexOfEStatementsFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "eStatements_feature_desc");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
                    final EStatementsData _result;
                    // Maps the row exactly as getEStatmentsData does, emitting null when no row
                    // with _id 0 exists.
                    if (_cursor.moveToFirst())
                    {
                        final String _tmpEStatementsLogoUrl;
                        if (_cursor.isNull(_cursorIndexOfEStatementsLogoUrl))
                        {
                            _tmpEStatementsLogoUrl = null;
                        } else
                        {
                            _tmpEStatementsLogoUrl = _cursor.getString(_cursorIndexOfEStatementsLogoUrl);
                        }
                        final String _tmpFeatureBannerImg;
                        if (_cursor.isNull(_cursorIndexOfFeatureBannerImg))
                        {
                            _tmpFeatureBannerImg = null;
                        } else
                        {
                            _tmpFeatureBannerImg = _cursor.getString(_cursorIndexOfFeatureBannerImg);
                        }
                        final String _tmpFeatureHeading;
                        if (_cursor.isNull(_cursorIndexOfFeatureHeading))
                        {
                            _tmpFeatureHeading = null;
                        } else
                        {
                            _tmpFeatureHeading = _cursor.getString(_cursorIndexOfFeatureHeading);
                        }
                        final String _tmpEStatementsFeatureDesc;
                        if (_cursor.isNull(_cursorIndexOfEStatementsFeatureDesc))
                        {
                            _tmpEStatementsFeatureDesc = null;
                        } else
                        {
                            _tmpEStatementsFeatureDesc = _cursor.getString(_cursorIndexOfEStatementsFeatureDesc);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Date _tmpLoadedOnDate;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfLoadedOnDate))
                        {
                            _tmp = null;
                        } else
                        {
                            _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
                        }
                        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
                        _result = new EStatementsData(_tmpId, _tmpLoadedOnDate, _tmpEStatementsLogoUrl, _tmpFeatureBannerImg, _tmpFeatureHeading, _tmpEStatementsFeatureDesc);
                    } else
                    {
                        _result = null;
                    }
                    return _result;
                } finally
                {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize()
            {
                // Releases the pooled statement only when the callable is garbage-collected,
                // because repeated runs still need it.
                _statement.release();
            }
        });
    }

    @Override
    public void insertEStatementsData(EStatementsData data)
    {
        // Fails fast when called inside a suspending transaction, as the read does.
        this.database.assertNotSuspendingTransaction();
        // setTransactionSuccessful must come before endTransaction for the insert to commit; an
        // exception skips that call, so endTransaction rolls the change back.
        this.database.beginTransaction();
        try
        {
            this.insertionAdapter.insert(data);
            this.database.setTransactionSuccessful();
        } finally
        {
            // Always reached, so the transaction ends whether or not the insert succeeded.
            this.database.endTransaction();
        }
    }

    @Override
    public void updateEStatemensData(EStatementsData data)
    {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try
        {
            // Uses the same commit-or-roll-back transaction pattern as insertEStatementsData.
            this.updateAdapter.handle(data);
            this.database.setTransactionSuccessful();
        } finally
        {
            this.database.endTransaction();
        }
    }
}
