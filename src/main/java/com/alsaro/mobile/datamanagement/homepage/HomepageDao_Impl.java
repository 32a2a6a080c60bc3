/*
 * Stores and reads Homepage records in the tblHomepage table through Room. insertHomepage writes a
 * record inside a transaction, and an existing row with the same _id is replaced. getHomepage
 * reads the row whose _id is 0 on the calling thread, and getLiveHomepage wraps the same query in
 * a LiveData that reruns whenever tblHomepage changes. Both read paths map the columns by name
 * into the Homepage constructor. They turn the stored integer flag back into a boolean and pass
 * the stored date string through ConverterDate. The one database handle and the one insertion
 * adapter serve every call.
 */
package com.alsaro.mobile.datamanagement.homepage;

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
public final class HomepageDao_Impl implements HomepageDao {
  // Every query, transaction and change notification in this class goes through this handle.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertHomepage call.
  private final EntityInsertionAdapter __insertionAdapterOfHomepage;

  public HomepageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomepage = new EntityInsertionAdapter<Homepage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert whose _id already exists overwrite that row instead of
        // failing, so saving again with id 0 refreshes the row that both readers select.
        return "INSERT OR REPLACE INTO `tblHomepage` (`facebook_url`,`twitter_url`,`youtube_url`,`linkedin_url`,`instagram_url`,`show_mop_link`,`mop_link_url`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final Homepage value) {
        // Placeholders 1 to 9 follow the column order of the INSERT text. Each nullable string
        // binds SQL NULL when its getter returns null, instead of passing null to bindString.
        if (value.getFacebookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFacebookUrl());
        }
        if (value.getTwitterUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTwitterUrl());
        }
        if (value.getYoutubeUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getYoutubeUrl());
        }
        if (value.getLinkedinUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedinUrl());
        }
        if (value.getInstagramUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInstagramUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers map it back
        // with != 0.
        _tmp = value.isShowMopLink() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getMopLinkUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMopLinkUrl());
        }
        stmt.bindLong(8, value.getId());
        // The Date is stored as the string that ConverterDate produces. A null from the converter
        // is bound as NULL.
        final String _tmp_1 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
      }
    };
  }

  // Reports no converter classes; dates are converted by calling ConverterDate directly in bind
  // and in both readers.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertHomepage(final Homepage homepage) {
    // The transaction makes the insert all-or-nothing: if insert throws, setTransactionSuccessful
    // is skipped and endTransaction in finally rolls the change back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomepage.insert(homepage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Homepage getHomepage() {
    // The row is fixed to _id 0. A Homepage saved under any other id is stored but never returned
    // by either reader.
    final String _sql = "SELECT * FROM tblHomepage WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before reading. getColumnIndexOrThrow throws if
      // the table lacks one of these columns.
      final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_url");
      final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter_url");
      final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_url");
      final int _cursorIndexOfLinkedinUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedin_url");
      final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_url");
      final int _cursorIndexOfShowMopLink = CursorUtil.getColumnIndexOrThrow(_cursor, "show_mop_link");
      final int _cursorIndexOfMopLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mop_link_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final Homepage _result;
      // Only the first row is read. An empty result makes the method return null, so callers must
      // handle a missing homepage.
      if (_cursor.moveToFirst()) {
        final String _tmpFacebookUrl;
        if (_cursor.isNull(_cursorIndexOfFacebookUrl)) {
          _tmpFacebookUrl = null;
        } else {
          _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
        }
        final String _tmpTwitterUrl;
        if (_cursor.isNull(_cursorIndexOfTwitterUrl)) {
          _tmpTwitterUrl = null;
        } else {
          _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
        }
        final String _tmpYoutubeUrl;
        if (_cursor.isNull(_cursorIndexOfYoutubeUrl)) {
          _tmpYoutubeUrl = null;
        } else {
          _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
        }
        final String _tmpLinkedinUrl;
        if (_cursor.isNull(_cursorIndexOfLinkedinUrl)) {
          _tmpLinkedinUrl = null;
        } else {
          _tmpLinkedinUrl = _cursor.getString(_cursorIndexOfLinkedinUrl);
        }
        final String _tmpInstagramUrl;
        if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
          _tmpInstagramUrl = null;
        } else {
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
        }
        final boolean _tmpShowMopLink;
        final int _tmp;
        // Any nonzero stored value counts as true; for example, 2 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfShowMopLink);
        _tmpShowMopLink = _tmp != 0;
        final String _tmpMopLinkUrl;
        if (_cursor.isNull(_cursorIndexOfMopLinkUrl)) {
          _tmpMopLinkUrl = null;
        } else {
          _tmpMopLinkUrl = _cursor.getString(_cursorIndexOfMopLinkUrl);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        // Turning the string back into a Date is left to ConverterDate, the counterpart of the
        // call used in bind.
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_1);
        // The constructor takes id and date first, unlike the column order of the table, so the
        // argument order here must match Homepage's constructor.
        _result = new Homepage(_tmpId,_tmpLoadedOnDate,_tmpFacebookUrl,_tmpTwitterUrl,_tmpYoutubeUrl,_tmpLinkedinUrl,_tmpInstagramUrl,_tmpShowMopLink,_tmpMopLinkUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the statement to Room's pool happen in finally, so both
      // are freed even when mapping a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Homepage> getLiveHomepage() {
    final String _sql = "SELECT * FROM tblHomepage WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches tblHomepage only, and the false argument runs the callable outside a
    // transaction. It queries again when observed and after each write to the table, including
    // insertHomepage.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblHomepage"}, false, new Callable<Homepage>() {
      @Override
      @Nullable
      public Homepage call() throws Exception {
        // The statement is not released here, because the same statement is reused on every rerun;
        // only the cursor is closed after each pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_url");
          final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter_url");
          final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_url");
          final int _cursorIndexOfLinkedinUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedin_url");
          final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_url");
          final int _cursorIndexOfShowMopLink = CursorUtil.getColumnIndexOrThrow(_cursor, "show_mop_link");
          final int _cursorIndexOfMopLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mop_link_url");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final Homepage _result;
          if (_cursor.moveToFirst()) {
            final String _tmpFacebookUrl;
            if (_cursor.isNull(_cursorIndexOfFacebookUrl)) {
              _tmpFacebookUrl = null;
            } else {
              _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
            }
            final String _tmpTwitterUrl;
            if (_cursor.isNull(_cursorIndexOfTwitterUrl)) {
              _tmpTwitterUrl = null;
            } else {
              _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
            }
            final String _tmpYoutubeUrl;
            if (_cursor.isNull(_cursorIndexOfYoutubeUrl)) {
              _tmpYoutubeUrl = null;
            } else {
              _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
            }
            final String _tmpLinkedinUrl;
            if (_cursor.isNull(_cursorIndexOfLinkedinUrl)) {
              _tmpLinkedinUrl = null;
            } else {
              _tmpLinkedinUrl = _cursor.getString(_cursorIndexOfLinkedinUrl);
            }
            final String _tmpInstagramUrl;
            if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
              _tmpInstagramUrl = null;
            } else {
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
            }
            final boolean _tmpShowMopLink;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowMopLink);
            _tmpShowMopLink = _tmp != 0;
            final String _tmpMopLinkUrl;
            if (_cursor.isNull(_cursorIndexOfMopLinkUrl)) {
              _tmpMopLinkUrl = null;
            } else {
              _tmpMopLinkUrl = _cursor.getString(_cursorIndexOfMopLinkUrl);
            }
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
            _result = new Homepage(_tmpId,_tmpLoadedOnDate,_tmpFacebookUrl,_tmpTwitterUrl,_tmpYoutubeUrl,_tmpLinkedinUrl,_tmpInstagramUrl,_tmpShowMopLink,_tmpMopLinkUrl);
          } else {
            // Observers receive null while no row with _id 0 exists.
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
}
