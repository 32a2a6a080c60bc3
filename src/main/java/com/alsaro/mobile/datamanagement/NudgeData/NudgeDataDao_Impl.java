/*
 * Runs the nudge queries against tblNudge in a Room database: an insert-or-replace of the three
 * columns, a delete of every row, and a read of the row with id 0. Writes run inside a transaction
 * that commits only if the statement completes. Each pooled statement or cursor is released in a
 * finally block.
 */
package com.alsaro.mobile.datamanagement.NudgeData;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NudgeDataDao_Impl implements NudgeDataDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapterOfNudgeData;

  // One compiled DELETE is reused across calls, and clearTable acquires it and hands it back.
  private final SharedSQLiteStatement clearTableStatement;

  public NudgeDataDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfNudgeData = new EntityInsertionAdapter<NudgeData>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `tblNudge` (`id`,`touchNudgeDate`,`faceNudgeDate`) VALUES (?,?,?)";
      }

      // The index passed to each bind call must match the column list in the INSERT: 1 is id, 2 is
      // the touch date and 3 is the face date.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final NudgeData value) {
        statement.bindLong(1, value.get_id());
        statement.bindLong(2, value.get_touchNudgeDate());
        statement.bindLong(3, value.get_faceNudgeDate());
      }
    };
    this.clearTableStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tblNudge";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // All three columns are bound with bindLong, so no converter classes are listed.
    return Collections.emptyList();
  }

  @Override
  public void insertNudgeData(final NudgeData model) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapterOfNudgeData.insert(model);
      // Success is marked only after the insert returns; if it throws, endTransaction rolls the
      // insert back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.clearTableStatement.acquire();
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      // Sits in finally, so the shared statement goes back even if the delete throws.
      this.clearTableStatement.release(_stmt);
    }
  }

  @Override
  public NudgeData getNudgeData() {
    // The id is fixed at 0, so a row inserted under any other id is never read here.
    final String _sql = "SELECT * FROM tblNudge WHERE id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Throws if a column is missing from the result, so renaming a column breaks this read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTouchNudgeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "touchNudgeDate");
      final int _cursorIndexOfFaceNudgeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "faceNudgeDate");
      final NudgeData _result;
      if(_cursor.moveToFirst()) {
        _result = new NudgeData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.set_id(_tmpId);
        final long _tmpTouchNudgeDate;
        _tmpTouchNudgeDate = _cursor.getLong(_cursorIndexOfTouchNudgeDate);
        _result.set_touchNudgeDate(_tmpTouchNudgeDate);
        final long _tmpFaceNudgeDate;
        _tmpFaceNudgeDate = _cursor.getLong(_cursorIndexOfFaceNudgeDate);
        _result.set_faceNudgeDate(_tmpFaceNudgeDate);
      } else {
        // No row gives null, which NudgeData.getNudgeData checks before copying.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to Room's pool even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
