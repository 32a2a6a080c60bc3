/*
 * Implements BannerDao on a Room database table named tblBanner. Writes use two reusable
 * statements: an insertion adapter with INSERT OR REPLACE, so a banner whose _id already exists
 * overwrites the old row, and a shared DELETE that empties the table. Each read runs SELECT * and
 * maps each cursor row to a Banner through its nine-argument constructor, taking the feature name
 * from the branch_info column. Blocking reads close the cursor and release the pooled query before
 * returning. The two LiveData reads keep their bound query alive and re-run it each time the
 * invalidation tracker reports a change to tblBanner, releasing it only when their Callable is
 * finalized.
 */
package com.alsaro.mobile.datamanagement.homepage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BannerDao_Impl implements BannerDao {
  // Single database handle through which every transaction, query and invalidation listener in
  // this class runs.
  private final RoomDatabase __db;

  // Built once per DAO so its compiled insert statement is reused across insertBannerList calls.
  private final EntityInsertionAdapter<Banner> __insertionAdapterOfBanner;

  // Shared DELETE statement; each use must be bracketed by acquire and release so that later calls
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public BannerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter that binds the nine Banner getters to the nine placeholders, in the same
    // order as the column list.
    this.__insertionAdapterOfBanner = new EntityInsertionAdapter<Banner>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a conflicting insert overwrite the existing row instead of failing; the
        // feature name is stored in the branch_info column.
        return "INSERT OR REPLACE INTO `tblBanner` (`_id`,`image_url`,`link_type`,`link_url`,`branch_info`,`position`,`unique_id`,`require_auth`,`app_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final Banner value) {
        stmt.bindLong(1, value.getId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getLinkType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLinkType());
        }
        if (value.getLinkUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkUrl());
        }
        if (value.getFeatureName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFeatureName());
        }
        stmt.bindLong(6, value.getPosition());
        if (value.getUniqueId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUniqueId());
        }
        if (value.getRequireAuth() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRequireAuth());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAppId());
        }
      }
    };
    // Parameterless DELETE that removes every row of tblBanner when executed.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tblBanner";
        return _query;
      }
    };
  }

  @Override
  public void insertBannerList(final List<Banner> bannerList) {
    // A Room check that rejects this blocking call while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any row throws, the success flag is never
    // set and endTransaction rolls back every row of this call; an empty list commits with nothing
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBanner.insert(bannerList);
      __db.setTransactionSuccessful();
    } finally {
      // In a finally block, so the transaction is always ended, committing only if
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // goes back to the shared slot even if the delete or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        // Deletes all banners; running this before insertBannerList replaces the table contents
        // instead of merging with them.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public Banner getBanner(final int id) {
    // The only placeholder is the _id to match.
    final String _sql = "SELECT * FROM tblBanner WHERE _id = ?";
    // Takes a pooled query object sized for one bind argument; it is released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the caller's thread with no cancellation signal, and the false argument
    // means the cursor is not copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the column order that SELECT * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "image_url");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndex(_cursor, "link_type");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndex(_cursor, "link_url");
      // The Banner's feature name is stored under the column name branch_info, so this index feeds
      // the featureName argument.
      final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndex(_cursor, "branch_info");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfRequireAuth = CursorUtil.getColumnIndex(_cursor, "require_auth");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndex(_cursor, "app_id");
      final Banner _result;
      // Only the first row is mapped; a cursor with no rows makes the method return null rather
      // than throw.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageUrl;
        // Each string column is read only when it is not SQL NULL, so a NULL stays a Java null in
        // the Banner.
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpLinkType;
        if (_cursor.isNull(_cursorIndexOfLinkType)) {
          _tmpLinkType = null;
        } else {
          _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
        }
        final String _tmpLinkUrl;
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _tmpLinkUrl = null;
        } else {
          _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        final String _tmpFeatureName;
        if (_cursor.isNull(_cursorIndexOfFeatureName)) {
          _tmpFeatureName = null;
        } else {
          _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        final String _tmpRequireAuth;
        if (_cursor.isNull(_cursorIndexOfRequireAuth)) {
          _tmpRequireAuth = null;
        } else {
          _tmpRequireAuth = _cursor.getString(_cursorIndexOfRequireAuth);
        }
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        // The arguments follow the constructor order: id, image, link type, link URL, feature
        // name, position, unique id, require auth, app id.
        _result = new Banner(_tmpId,_tmpImageUrl,_tmpLinkType,_tmpLinkUrl,_tmpFeatureName,_tmpPosition,_tmpUniqueId,_tmpRequireAuth,_tmpAppId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen whether the mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData getLiveBanner(final int id) {
    final String _sql = "SELECT * FROM tblBanner WHERE _id = ?";
    // The query is bound once here and then reused on every recomputation, so it cannot be
    // released when this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Creates LiveData that observes only tblBanner, with no transaction around the query. Each
    // insert or clear on that table makes Room run the Callable again, so observers receive a
    // fresh Banner or null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblBanner"}, false, new Callable<Banner>() {
      @Override
      @Nullable
      public Banner call() throws Exception {
        // The same bound statement is queried on each run, so every emission reflects the table as
        // it is at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "image_url");
          final int _cursorIndexOfLinkType = CursorUtil.getColumnIndex(_cursor, "link_type");
          final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndex(_cursor, "link_url");
          final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndex(_cursor, "branch_info");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfRequireAuth = CursorUtil.getColumnIndex(_cursor, "require_auth");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndex(_cursor, "app_id");
          final Banner _result;
          // As in getBanner, only the first matching row is used, and an empty result emits null
          // to observers.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpLinkType;
            if (_cursor.isNull(_cursorIndexOfLinkType)) {
              _tmpLinkType = null;
            } else {
              _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
            }
            final String _tmpLinkUrl;
            if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
              _tmpLinkUrl = null;
            } else {
              _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
            }
            final String _tmpFeatureName;
            if (_cursor.isNull(_cursorIndexOfFeatureName)) {
              _tmpFeatureName = null;
            } else {
              _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final String _tmpRequireAuth;
            if (_cursor.isNull(_cursorIndexOfRequireAuth)) {
              _tmpRequireAuth = null;
            } else {
              _tmpRequireAuth = _cursor.getString(_cursorIndexOfRequireAuth);
            }
            final String _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            }
            // Uses the same argument order and branch_info-to-feature-name mapping as the blocking
            // getBanner.
            _result = new Banner(_tmpId,_tmpImageUrl,_tmpLinkType,_tmpLinkUrl,_tmpFeatureName,_tmpPosition,_tmpUniqueId,_tmpRequireAuth,_tmpAppId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for later recomputations.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this Callable is garbage collected, that is, once
      // the LiveData holding it is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData getLiveBannerList() {
    final String _sql = "SELECT * FROM tblBanner";
    // Takes a pooled query with zero bind arguments, since every row is selected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // List variant of the observed query: any change to tblBanner re-reads the whole table and
    // emits a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblBanner"}, false, new Callable<List<Banner>>() {
      @Override
      @Nullable
      public List<Banner> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "image_url");
          final int _cursorIndexOfLinkType = CursorUtil.getColumnIndex(_cursor, "link_type");
          final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndex(_cursor, "link_url");
          final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndex(_cursor, "branch_info");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfRequireAuth = CursorUtil.getColumnIndex(_cursor, "require_auth");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndex(_cursor, "app_id");
          // Capacity is preset to the row count, so a table with 3 rows allocates room for 3; an
          // empty table emits an empty list, never null.
          final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once. The SQL has no ORDER
          // BY, so callers that need banner order must sort by getPosition themselves.
          while(_cursor.moveToNext()) {
            final Banner _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpLinkType;
            if (_cursor.isNull(_cursorIndexOfLinkType)) {
              _tmpLinkType = null;
            } else {
              _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
            }
            final String _tmpLinkUrl;
            if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
              _tmpLinkUrl = null;
            } else {
              _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
            }
            final String _tmpFeatureName;
            if (_cursor.isNull(_cursorIndexOfFeatureName)) {
              _tmpFeatureName = null;
            } else {
              _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final String _tmpRequireAuth;
            if (_cursor.isNull(_cursorIndexOfRequireAuth)) {
              _tmpRequireAuth = null;
            } else {
              _tmpRequireAuth = _cursor.getString(_cursorIndexOfRequireAuth);
            }
            final String _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            }
            // Each row becomes its own Banner with the same column mapping as the single-row
            // reads.
            _item = new Banner(_tmpId,_tmpImageUrl,_tmpLinkType,_tmpLinkUrl,_tmpFeatureName,_tmpPosition,_tmpUniqueId,_tmpRequireAuth,_tmpAppId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getLiveBanner, the statement lives as long as the Callable and is released on
      // finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Banner> getBannerList() {
    final String _sql = "SELECT * FROM tblBanner";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking counterpart of getLiveBannerList, guarded by the same check against suspending
    // transactions.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "image_url");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndex(_cursor, "link_type");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndex(_cursor, "link_url");
      final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndex(_cursor, "branch_info");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfRequireAuth = CursorUtil.getColumnIndex(_cursor, "require_auth");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndex(_cursor, "app_id");
      // One Banner is added per row, so the list length equals the row count, and an empty table
      // returns an empty list.
      final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Banner _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpLinkType;
        if (_cursor.isNull(_cursorIndexOfLinkType)) {
          _tmpLinkType = null;
        } else {
          _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
        }
        final String _tmpLinkUrl;
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _tmpLinkUrl = null;
        } else {
          _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        final String _tmpFeatureName;
        if (_cursor.isNull(_cursorIndexOfFeatureName)) {
          _tmpFeatureName = null;
        } else {
          _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        final String _tmpRequireAuth;
        if (_cursor.isNull(_cursorIndexOfRequireAuth)) {
          _tmpRequireAuth = null;
        } else {
          _tmpRequireAuth = _cursor.getString(_cursorIndexOfRequireAuth);
        }
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        _item = new Banner(_tmpId,_tmpImageUrl,_tmpLinkType,_tmpLinkUrl,_tmpFeatureName,_tmpPosition,_tmpUniqueId,_tmpRequireAuth,_tmpAppId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Unlike the LiveData variants, the pooled query is released as soon as this one read ends.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is read and written as an int or a String, so no
  // type converters are involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
