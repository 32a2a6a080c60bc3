/*
 * Implements SocialMediaDao on a RoomDatabase over the table tblSocialMedia. Inserts go through
 * one EntityInsertionAdapter that binds the six links, the id and the loaded date inside a
 * transaction. Both reads select only the row whose _id is 0 and map its columns back through
 * SocialMedia's eight-argument constructor. getSocialMedia queries once, while getLiveSocialMedia
 * re-runs the same query whenever the table is invalidated. ConverterDate turns the Date into the
 * stored string and back on each path.
 */
package com.alsaro.mobile.datamanagement.socialmedia;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SocialMediaDao_Impl implements SocialMediaDao {
  // All transactions, queries and invalidation tracking for this DAO go through this database.
  private final RoomDatabase __db;

  // Created once in the constructor and reused for every insert; it holds both the SQL and the
  // field-to-parameter mapping.
  private final EntityInsertionAdapter<SocialMedia> __insertionAdapterOfSocialMedia;

  public SocialMediaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSocialMedia = new EntityInsertionAdapter<SocialMedia>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here must match the bind indices 1 to 8 below. Any existing row that
        // conflicts on a unique key is replaced rather than failing the insert. The read side
        // spells linkedin_Link the same way.
        return "INSERT OR REPLACE INTO `tblSocialMedia` (`facebook_link`,`twitter_link`,`youtube_link`,`linkedin_Link`,`instagram_link`,`googleplus_link`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final SocialMedia value) {
        if (value.getFacebookLink() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFacebookLink());
        }
        if (value.getTwitterLink() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTwitterLink());
        }
        if (value.getYoutubeLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getYoutubeLink());
        }
        if (value.getLinkedinLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedinLink());
        }
        if (value.getInstagramLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInstagramLink());
        }
        if (value.getGoogleplusLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGoogleplusLink());
        }
        // The int id widens to a long. It is always bound, so a SocialMedia whose id is not 0 is
        // stored but never returned by either query below.
        stmt.bindLong(7, value.getId());
        final String _tmp;
        // The date is stored as the string ConverterDate produces, and a null result becomes SQL
        // NULL in parameter 8.
        _tmp = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSocialMedia(final SocialMedia socialMedia) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert commit as one unit. setTransactionSuccessful is only
    // reached when insert does not throw, so endTransaction in finally rolls back a failed insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSocialMedia.insert(socialMedia);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<SocialMedia> getLiveSocialMedia() {
    // The id is fixed at 0 in the SQL, so the statement has no bind arguments, which is why
    // acquire is given 0.
    final String _sql = "SELECT * FROM tblSocialMedia WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches tblSocialMedia and re-runs the callable each time the table changes.
    // The background insert from SocialMedia.populateData therefore reaches observers without a
    // manual refresh. The false argument marks the query as not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblSocialMedia"}, false, new Callable<SocialMedia>() {
      @Override
      @Nullable
      public SocialMedia call() throws Exception {
        // The query runs with no cancellation signal. The cursor is closed in finally on every
        // run, but the statement stays alive across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and a missing column, for example
          // after a rename, throws.
          final int _cursorIndexOfFacebookLink = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_link");
          final int _cursorIndexOfTwitterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter_link");
          final int _cursorIndexOfYoutubeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_link");
          final int _cursorIndexOfLinkedinLink = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedin_Link");
          final int _cursorIndexOfInstagramLink = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_link");
          final int _cursorIndexOfGoogleplusLink = CursorUtil.getColumnIndexOrThrow(_cursor, "googleplus_link");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final SocialMedia _result;
          // An empty table, or one with no row whose _id is 0, leaves moveToFirst false and yields
          // null. Otherwise only the first row is used.
          if(_cursor.moveToFirst()) {
            final String _tmpFacebookLink;
            // Mirrors the null handling in bind: a stored SQL NULL comes back as a Java null
            // rather than an empty string.
            if (_cursor.isNull(_cursorIndexOfFacebookLink)) {
              _tmpFacebookLink = null;
            } else {
              _tmpFacebookLink = _cursor.getString(_cursorIndexOfFacebookLink);
            }
            final String _tmpTwitterLink;
            if (_cursor.isNull(_cursorIndexOfTwitterLink)) {
              _tmpTwitterLink = null;
            } else {
              _tmpTwitterLink = _cursor.getString(_cursorIndexOfTwitterLink);
            }
            final String _tmpYoutubeLink;
            if (_cursor.isNull(_cursorIndexOfYoutubeLink)) {
              _tmpYoutubeLink = null;
            } else {
              _tmpYoutubeLink = _cursor.getString(_cursorIndexOfYoutubeLink);
            }
            final String _tmpLinkedinLink;
            if (_cursor.isNull(_cursorIndexOfLinkedinLink)) {
              _tmpLinkedinLink = null;
            } else {
              _tmpLinkedinLink = _cursor.getString(_cursorIndexOfLinkedinLink);
            }
            final String _tmpInstagramLink;
            if (_cursor.isNull(_cursorIndexOfInstagramLink)) {
              _tmpInstagramLink = null;
            } else {
              _tmpInstagramLink = _cursor.getString(_cursorIndexOfInstagramLink);
            }
            final String _tmpGoogleplusLink;
            if (_cursor.isNull(_cursorIndexOfGoogleplusLink)) {
              _tmpGoogleplusLink = null;
            } else {
              _tmpGoogleplusLink = _cursor.getString(_cursorIndexOfGoogleplusLink);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            // A NULL loaded_on_date reaches ConverterDate as a null string, and its result is
            // passed to the constructor unchanged.
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
            // The constructor takes the id and date first and then the six links, unlike the
            // column order of the table.
            _result = new SocialMedia(_tmpId,_tmpLoadedOnDate,_tmpFacebookLink,_tmpTwitterLink,_tmpYoutubeLink,_tmpLinkedinLink,_tmpInstagramLink,_tmpGoogleplusLink);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Each query run reuses the same statement, so it cannot be released after one call. It is
      // released only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public SocialMedia getSocialMedia() {
    // Same query and row mapping as getLiveSocialMedia, but it runs once on the calling thread and
    // returns the current row or null.
    final String _sql = "SELECT * FROM tblSocialMedia WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFacebookLink = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_link");
      final int _cursorIndexOfTwitterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter_link");
      final int _cursorIndexOfYoutubeLink = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_link");
      final int _cursorIndexOfLinkedinLink = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedin_Link");
      final int _cursorIndexOfInstagramLink = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_link");
      final int _cursorIndexOfGoogleplusLink = CursorUtil.getColumnIndexOrThrow(_cursor, "googleplus_link");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final SocialMedia _result;
      // As in the LiveData version, no row with _id 0 gives null, and the first row otherwise
      // wins.
      if(_cursor.moveToFirst()) {
        final String _tmpFacebookLink;
        if (_cursor.isNull(_cursorIndexOfFacebookLink)) {
          _tmpFacebookLink = null;
        } else {
          _tmpFacebookLink = _cursor.getString(_cursorIndexOfFacebookLink);
        }
        final String _tmpTwitterLink;
        if (_cursor.isNull(_cursorIndexOfTwitterLink)) {
          _tmpTwitterLink = null;
        } else {
          _tmpTwitterLink = _cursor.getString(_cursorIndexOfTwitterLink);
        }
        final String _tmpYoutubeLink;
        if (_cursor.isNull(_cursorIndexOfYoutubeLink)) {
          _tmpYoutubeLink = null;
        } else {
          _tmpYoutubeLink = _cursor.getString(_cursorIndexOfYoutubeLink);
        }
        final String _tmpLinkedinLink;
        if (_cursor.isNull(_cursorIndexOfLinkedinLink)) {
          _tmpLinkedinLink = null;
        } else {
          _tmpLinkedinLink = _cursor.getString(_cursorIndexOfLinkedinLink);
        }
        final String _tmpInstagramLink;
        if (_cursor.isNull(_cursorIndexOfInstagramLink)) {
          _tmpInstagramLink = null;
        } else {
          _tmpInstagramLink = _cursor.getString(_cursorIndexOfInstagramLink);
        }
        final String _tmpGoogleplusLink;
        if (_cursor.isNull(_cursorIndexOfGoogleplusLink)) {
          _tmpGoogleplusLink = null;
        } else {
          _tmpGoogleplusLink = _cursor.getString(_cursorIndexOfGoogleplusLink);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp);
        _result = new SocialMedia(_tmpId,_tmpLoadedOnDate,_tmpFacebookLink,_tmpTwitterLink,_tmpYoutubeLink,_tmpLinkedinLink,_tmpInstagramLink,_tmpGoogleplusLink);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are used for one query only, so both are freed here, unlike the
      // LiveData path.
      _cursor.close();
      _statement.release();
    }
  }
}
