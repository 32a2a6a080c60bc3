/*
 * Reads and writes HomeLink rows in tblHomeLink through the RoomDatabase given to the constructor.
 * Writes use an INSERT OR REPLACE adapter and a reusable DELETE statement, and each runs in its
 * own transaction, so a list insert or a clear either commits fully or not at all. Reads bind the
 * requested id into a pooled query and map each cursor column onto the eleven-argument HomeLink
 * constructor. They return null or an empty list when nothing matches. The LiveData read reruns
 * the same query whenever tblHomeLink changes.
 */
package com.alsaro.mobile.datamanagement.homepage;

import androidx.lifecycle.LiveData;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method except getLiveHomeLink calls assertNotSuspendingTransaction before it touches the
 * database, and runs its statement before returning, so the calling thread waits for the result;
 * Homepage.saveData, for example, calls these from a new Thread.
 */
public final class HomeLinkDao_Impl implements HomeLinkDao {
  /**
   * Database that owns the connection, the transactions and the invalidation tracker used by all
   * the statements below.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every list insert; it binds each HomeLink in turn
   * to the same INSERT statement.
   */
  private final EntityInsertionAdapter<HomeLink> __insertionAdapterOfHomeLink;

  /**
   * Reusable DELETE statement; clearTable borrows it with acquire and must hand it back with
   * release so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Only wires up the adapter and the shared statement; their SQL text is supplied on demand
   * through createQuery, so nothing runs against the database here.
   */
  public HomeLinkDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeLink = new EntityInsertionAdapter<HomeLink>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Lists the eleven columns in the order bind fills the placeholders. OR REPLACE means a
        // new row that clashes with an existing one on a uniqueness constraint deletes the old row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `tblHomeLink` (`_id`,`font_family`,`icon_name`,`icon_codepoint`,`icon_char`,`label`,`link_type`,`link_url`,`feature_name`,`position`,`unique_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 11 in the same order as the column list, so adding or moving a
      // column means changing both together. _id and position are ints and go in with bindLong.
      // Every String field is checked first and written as SQL NULL when absent; for example, a
      // link with no feature name stores NULL in feature_name.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final HomeLink entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFontFamily() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFontFamily());
        }
        if (entity.getIconName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIconName());
        }
        if (entity.getIconCodepoint() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIconCodepoint());
        }
        if (entity.getIconChar() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIconChar());
        }
        if (entity.getLabel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLabel());
        }
        if (entity.getLinkType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLinkType());
        }
        if (entity.getLinkUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLinkUrl());
        }
        if (entity.getFeatureName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFeatureName());
        }
        statement.bindLong(10, entity.getPosition());
        if (entity.getUniqueId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getUniqueId());
        }
      }
    };
    // Clears every row of tblHomeLink; it has no WHERE clause and no arguments, so one compiled
    // statement can be shared across calls.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tblHomeLink";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any row fails, endTransaction runs without
   * setTransactionSuccessful and every row from this call is rolled back. An empty list commits an
   * empty transaction and changes nothing.
   */
  @Override
  public void insertHomeLinkList(final List<HomeLink> linkList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeLink.insert(linkList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all link rows inside a transaction. Homepage.saveData calls this before
   * insertHomeLinkList so that links missing from the newest response do not stay in the table; OR
   * REPLACE alone would only overwrite clashing rows.
   */
  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in the outer finally, so it goes
    // back to the shared slot even when beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  /**
   * Loads one link by _id and returns null when no row has that id; for example, getHomeLink(7) on
   * a table holding ids 1 to 5 gives null rather than throwing.
   */
  @Override
  public HomeLink getHomeLink(final int id) {
    final String _sql = "SELECT * FROM tblHomeLink WHERE _id = ?";
    // Borrows a pooled query object sized for one argument; the finally block releases it after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor first, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, and
      // getColumnIndexOrThrow throws if a column is absent, so a table lacking one of these
      // columns fails here instead of producing a half-filled link.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "font_family");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfIconCodepoint = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_codepoint");
      final int _cursorIndexOfIconChar = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_char");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
      final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final HomeLink _result;
      // Only the first row is read; any further rows with the same _id would be ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFontFamily;
        // Each String column is checked with isNull so SQL NULL becomes a Java null, mirroring how
        // bind wrote absent fields.
        if (_cursor.isNull(_cursorIndexOfFontFamily)) {
          _tmpFontFamily = null;
        } else {
          _tmpFontFamily = _cursor.getString(_cursorIndexOfFontFamily);
        }
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        final String _tmpIconCodepoint;
        if (_cursor.isNull(_cursorIndexOfIconCodepoint)) {
          _tmpIconCodepoint = null;
        } else {
          _tmpIconCodepoint = _cursor.getString(_cursorIndexOfIconCodepoint);
        }
        final String _tmpIconChar;
        if (_cursor.isNull(_cursorIndexOfIconChar)) {
          _tmpIconChar = null;
        } else {
          _tmpIconChar = _cursor.getString(_cursorIndexOfIconChar);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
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
        _result = new HomeLink(_tmpId,_tmpFontFamily,_tmpIconName,_tmpIconCodepoint,_tmpIconChar,_tmpLabel,_tmpLinkType,_tmpLinkUrl,_tmpFeatureName,_tmpPosition,_tmpUniqueId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released whether the read succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that reruns the lookup whenever tblHomeLink is invalidated by a write, and
   * delivers null while no row has the id. The query runs inside the callable rather than on the
   * caller's thread, which is why there is no transaction assertion here.
   */
  @Override
  public LiveData<HomeLink> getLiveHomeLink(final int id) {
    final String _sql = "SELECT * FROM tblHomeLink WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Naming tblHomeLink makes any insert or clear through this DAO trigger a refresh; false means
    // the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblHomeLink"}, false, new Callable<HomeLink>() {
      @Override
      @Nullable
      public HomeLink call() throws Exception {
        // The same bound statement is reused for every refresh, so it is not released after each
        // run as it is in getHomeLink.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "font_family");
          final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
          final int _cursorIndexOfIconCodepoint = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_codepoint");
          final int _cursorIndexOfIconChar = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_char");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
          final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
          final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
          final HomeLink _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFontFamily;
            if (_cursor.isNull(_cursorIndexOfFontFamily)) {
              _tmpFontFamily = null;
            } else {
              _tmpFontFamily = _cursor.getString(_cursorIndexOfFontFamily);
            }
            final String _tmpIconName;
            if (_cursor.isNull(_cursorIndexOfIconName)) {
              _tmpIconName = null;
            } else {
              _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
            }
            final String _tmpIconCodepoint;
            if (_cursor.isNull(_cursorIndexOfIconCodepoint)) {
              _tmpIconCodepoint = null;
            } else {
              _tmpIconCodepoint = _cursor.getString(_cursorIndexOfIconCodepoint);
            }
            final String _tmpIconChar;
            if (_cursor.isNull(_cursorIndexOfIconChar)) {
              _tmpIconChar = null;
            } else {
              _tmpIconChar = _cursor.getString(_cursorIndexOfIconChar);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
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
            _result = new HomeLink(_tmpId,_tmpFontFamily,_tmpIconName,_tmpIconCodepoint,_tmpIconChar,_tmpLabel,_tmpLinkType,_tmpLinkUrl,_tmpFeatureName,_tmpPosition,_tmpUniqueId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement stays alive for later refreshes.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this callable is garbage collected, which
      // ties its lifetime to the LiveData that holds the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every link with no ORDER BY, so rows come back in whatever order SQLite scans the table;
   * Homepage.getRoomObject sorts the result by position afterwards. An empty table gives an empty
   * list, not null.
   */
  @Override
  public List<HomeLink> getHomeLinkList() {
    final String _sql = "SELECT * FROM tblHomeLink";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "font_family");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfIconCodepoint = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_codepoint");
      final int _cursorIndexOfIconChar = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_char");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_url");
      final int _cursorIndexOfFeatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      // Sized to the row count up front, so adding each item does not grow the list.
      final List<HomeLink> _result = new ArrayList<HomeLink>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first, and stops after the last.
      while (_cursor.moveToNext()) {
        final HomeLink _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFontFamily;
        if (_cursor.isNull(_cursorIndexOfFontFamily)) {
          _tmpFontFamily = null;
        } else {
          _tmpFontFamily = _cursor.getString(_cursorIndexOfFontFamily);
        }
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        final String _tmpIconCodepoint;
        if (_cursor.isNull(_cursorIndexOfIconCodepoint)) {
          _tmpIconCodepoint = null;
        } else {
          _tmpIconCodepoint = _cursor.getString(_cursorIndexOfIconCodepoint);
        }
        final String _tmpIconChar;
        if (_cursor.isNull(_cursorIndexOfIconChar)) {
          _tmpIconChar = null;
        } else {
          _tmpIconChar = _cursor.getString(_cursorIndexOfIconChar);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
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
        _item = new HomeLink(_tmpId,_tmpFontFamily,_tmpIconName,_tmpIconCodepoint,_tmpIconChar,_tmpLabel,_tmpLinkType,_tmpLinkUrl,_tmpFeatureName,_tmpPosition,_tmpUniqueId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every HomeLink field is stored with bindLong or
   * bindString.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
