/*
 * Implements the intro DAO over Room for tblOnboardingIntro, whose five text columns mirror the
 * fields of OnboardingIntro. Reads map every column and turn SQL NULL into a null field. Each read
 * comes in a blocking and a LiveData form, and single-key reads take the first matching row.
 * Writes are a bulk insert-or-replace and a delete of all rows, each in its own transaction.
 * Onboarding.populateData calls clearTable and then insertOnboardingIntroList to swap in the whole
 * set.
 */
package com.alsaro.mobile.datamanagement.onboarding;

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

public final class OnboardingIntroDao_Impl implements OnboardingIntroDao {
  private final RoomDatabase __db;

  /**
   * Prepares the INSERT OR REPLACE once and binds each intro to it in turn.
   */
  private final EntityInsertionAdapter<OnboardingIntro> __insertionAdapterOfOnboardingIntro;

  /**
   * A reusable compiled DELETE statement, borrowed with acquire and handed back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Both helpers are built once with the DAO and reused for every call.
   */
  public OnboardingIntroDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOnboardingIntro = new EntityInsertionAdapter<OnboardingIntro>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Bind indexes 1 to 5 follow this column order, so the bind method below must change
        // together with it. Any row that conflicts with a unique constraint is replaced instead of
        // failing the batch.
        return "INSERT OR REPLACE INTO `tblOnboardingIntro` (`_featureKey`,`feature_name`,`feature_desc`,`icon_char`,`contents`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final OnboardingIntro entity) {
        // Every field is checked first and bound as SQL NULL when null, since bindString does not
        // accept a null value.
        if (entity.getFeatureKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFeatureKey());
        }
        if (entity.getFeatureName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFeatureName());
        }
        if (entity.getFeatureDesc() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFeatureDesc());
        }
        if (entity.getIconChar() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIconChar());
        }
        if (entity.getContents() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getContents());
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tblOnboardingIntro";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list; every column this DAO touches is bound and read as a plain string.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction and returned in the outer finally, so it
    // goes back to the pool even if the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        // The DELETE has no WHERE clause, so every intro row is removed; on an empty table nothing
        // changes.
        _stmt.executeUpdateDelete();
        // This is the last step inside the try, so a failed delete is rolled back and the old rows
        // stay in place.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public LiveData<OnboardingIntro> getLiveOnboardingIntro(final String key) {
    final String _sql = "SELECT * FROM tblOnboardingIntro WHERE _featureKey = ?";
    // One bind argument is reserved for the feature key.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key is bound as SQL NULL, and "_featureKey = NULL" is never true in SQL, so that
    // lookup always finds no row and yields null.
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    // The LiveData reruns the bound query whenever tblOnboardingIntro changes, even for other
    // keys, so the statement lives until the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblOnboardingIntro"}, false, new Callable<OnboardingIntro>() {
      @Override
      @Nullable
      public OnboardingIntro call() throws Exception {
        // Column indexes are looked up on every run. The cursor is closed in finally each time,
        // while the statement stays open for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFeatureKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_featureKey");
          final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
          final int _cursorIndexOfFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_desc");
          final int _cursorIndexOfIconChar = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_char");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          final OnboardingIntro _result;
          // Only the first matching row is mapped; with none the LiveData emits null.
          if (_cursor.moveToFirst()) {
            final String _tmpFeatureKey;
            // Each column is read as text, and SQL NULL becomes a null field rather than an empty
            // string.
            if (_cursor.isNull(_cursorIndexOfFeatureKey)) {
              _tmpFeatureKey = null;
            } else {
              _tmpFeatureKey = _cursor.getString(_cursorIndexOfFeatureKey);
            }
            final String _tmpFeatureName;
            if (_cursor.isNull(_cursorIndexOfFeatureName)) {
              _tmpFeatureName = null;
            } else {
              _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
            }
            final String _tmpFeatureDesc;
            if (_cursor.isNull(_cursorIndexOfFeatureDesc)) {
              _tmpFeatureDesc = null;
            } else {
              _tmpFeatureDesc = _cursor.getString(_cursorIndexOfFeatureDesc);
            }
            final String _tmpIconChar;
            if (_cursor.isNull(_cursorIndexOfIconChar)) {
              _tmpIconChar = null;
            } else {
              _tmpIconChar = _cursor.getString(_cursorIndexOfIconChar);
            }
            final String _tmpContents;
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _tmpContents = null;
            } else {
              _tmpContents = _cursor.getString(_cursorIndexOfContents);
            }
            // The constructor takes fields in column order: key, name, description, icon
            // character, contents.
            _result = new OnboardingIntro(_tmpFeatureKey,_tmpFeatureName,_tmpFeatureDesc,_tmpIconChar,_tmpContents);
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
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<OnboardingIntro>> getLiveOnboardingIntroList() {
    // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM tblOnboardingIntro";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observers get the full list again after any change to the table, such as the clear and the
    // insert done on a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblOnboardingIntro"}, false, new Callable<List<OnboardingIntro>>() {
      @Override
      @Nullable
      public List<OnboardingIntro> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFeatureKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_featureKey");
          final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
          final int _cursorIndexOfFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_desc");
          final int _cursorIndexOfIconChar = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_char");
          final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
          // The list is presized to the row count; an empty table yields an empty list, never
          // null.
          final List<OnboardingIntro> _result = new ArrayList<OnboardingIntro>(_cursor.getCount());
          // moveToNext starts from before the first row, so the loop visits each row once.
          while (_cursor.moveToNext()) {
            final OnboardingIntro _item;
            final String _tmpFeatureKey;
            if (_cursor.isNull(_cursorIndexOfFeatureKey)) {
              _tmpFeatureKey = null;
            } else {
              _tmpFeatureKey = _cursor.getString(_cursorIndexOfFeatureKey);
            }
            final String _tmpFeatureName;
            if (_cursor.isNull(_cursorIndexOfFeatureName)) {
              _tmpFeatureName = null;
            } else {
              _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
            }
            final String _tmpFeatureDesc;
            if (_cursor.isNull(_cursorIndexOfFeatureDesc)) {
              _tmpFeatureDesc = null;
            } else {
              _tmpFeatureDesc = _cursor.getString(_cursorIndexOfFeatureDesc);
            }
            final String _tmpIconChar;
            if (_cursor.isNull(_cursorIndexOfIconChar)) {
              _tmpIconChar = null;
            } else {
              _tmpIconChar = _cursor.getString(_cursorIndexOfIconChar);
            }
            final String _tmpContents;
            if (_cursor.isNull(_cursorIndexOfContents)) {
              _tmpContents = null;
            } else {
              _tmpContents = _cursor.getString(_cursorIndexOfContents);
            }
            _item = new OnboardingIntro(_tmpFeatureKey,_tmpFeatureName,_tmpFeatureDesc,_tmpIconChar,_tmpContents);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public OnboardingIntro getOnboardingIntro(final String key) {
    // Same query as the LiveData version, run once on the calling thread.
    final String _sql = "SELECT * FROM tblOnboardingIntro WHERE _featureKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when a column is absent from the result, so a table missing
      // any of these five fails the read.
      final int _cursorIndexOfFeatureKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_featureKey");
      final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
      final int _cursorIndexOfFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_desc");
      final int _cursorIndexOfIconChar = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_char");
      final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
      final OnboardingIntro _result;
      // An unknown key gives null rather than throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpFeatureKey;
        if (_cursor.isNull(_cursorIndexOfFeatureKey)) {
          _tmpFeatureKey = null;
        } else {
          _tmpFeatureKey = _cursor.getString(_cursorIndexOfFeatureKey);
        }
        final String _tmpFeatureName;
        if (_cursor.isNull(_cursorIndexOfFeatureName)) {
          _tmpFeatureName = null;
        } else {
          _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
        }
        final String _tmpFeatureDesc;
        if (_cursor.isNull(_cursorIndexOfFeatureDesc)) {
          _tmpFeatureDesc = null;
        } else {
          _tmpFeatureDesc = _cursor.getString(_cursorIndexOfFeatureDesc);
        }
        final String _tmpIconChar;
        if (_cursor.isNull(_cursorIndexOfIconChar)) {
          _tmpIconChar = null;
        } else {
          _tmpIconChar = _cursor.getString(_cursorIndexOfIconChar);
        }
        final String _tmpContents;
        if (_cursor.isNull(_cursorIndexOfContents)) {
          _tmpContents = null;
        } else {
          _tmpContents = _cursor.getString(_cursorIndexOfContents);
        }
        _result = new OnboardingIntro(_tmpFeatureKey,_tmpFeatureName,_tmpFeatureDesc,_tmpIconChar,_tmpContents);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are both freed in finally, even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OnboardingIntro> getOnboardingIntroList() {
    // Onboarding.getRoomObject calls this to reload all intros into its map.
    final String _sql = "SELECT * FROM tblOnboardingIntro";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFeatureKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_featureKey");
      final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
      final int _cursorIndexOfFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_desc");
      final int _cursorIndexOfIconChar = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_char");
      final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
      // An empty table returns an empty list, which leaves the caller's map empty rather than
      // null.
      final List<OnboardingIntro> _result = new ArrayList<OnboardingIntro>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OnboardingIntro _item;
        final String _tmpFeatureKey;
        if (_cursor.isNull(_cursorIndexOfFeatureKey)) {
          _tmpFeatureKey = null;
        } else {
          _tmpFeatureKey = _cursor.getString(_cursorIndexOfFeatureKey);
        }
        final String _tmpFeatureName;
        if (_cursor.isNull(_cursorIndexOfFeatureName)) {
          _tmpFeatureName = null;
        } else {
          _tmpFeatureName = _cursor.getString(_cursorIndexOfFeatureName);
        }
        final String _tmpFeatureDesc;
        if (_cursor.isNull(_cursorIndexOfFeatureDesc)) {
          _tmpFeatureDesc = null;
        } else {
          _tmpFeatureDesc = _cursor.getString(_cursorIndexOfFeatureDesc);
        }
        final String _tmpIconChar;
        if (_cursor.isNull(_cursorIndexOfIconChar)) {
          _tmpIconChar = null;
        } else {
          _tmpIconChar = _cursor.getString(_cursorIndexOfIconChar);
        }
        final String _tmpContents;
        if (_cursor.isNull(_cursorIndexOfContents)) {
          _tmpContents = null;
        } else {
          _tmpContents = _cursor.getString(_cursorIndexOfContents);
        }
        _item = new OnboardingIntro(_tmpFeatureKey,_tmpFeatureName,_tmpFeatureDesc,_tmpIconChar,_tmpContents);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The whole list is written in one transaction. If any insert throws, setTransactionSuccessful
   * is never reached and endTransaction rolls back every row written so far. An empty list commits
   * nothing.
   */
  @Override
  public void insertOnboardingIntroList(final List<OnboardingIntro> introList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For each element the adapter binds its fields and executes the prepared insert.
      __insertionAdapterOfOnboardingIntro.insert(introList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
