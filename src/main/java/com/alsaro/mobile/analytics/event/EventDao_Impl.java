/*
 * Implements the event DAO on Room over table tblEvent. Inserts reuse one prepared insertion
 * adapter inside a transaction. Reads map every row back to an Event through its six-argument
 * constructor. Deletes build an IN list sized to the given ids and run it in a transaction. Each
 * method first asserts that it is not inside a suspending transaction.
 */
package com.alsaro.mobile.analytics.event;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  // Database that every statement here is compiled against and run on.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertEvent call.
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  public EventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so fresh events carry no key of their own. A
        // nonzero id, through OR REPLACE, overwrites any row with that _id.
        return "INSERT OR REPLACE INTO `tblEvent` (`_id`,`event_type`,`event_name`,`event_id`,`time`,`event_uuid`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Event entity) {
        // Parameter indexes 1 to 6 follow the column order in the INSERT. The int id needs no null
        // check.
        statement.bindLong(1, entity.getId());
        // Each String column binds NULL for a null field rather than calling bindString with null.
        if (entity.getEventType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEventType());
        }
        if (entity.getEventName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEventName());
        }
        if (entity.getEventId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEventId());
        }
        if (entity.getTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTime());
        }
        if (entity.getEventUuid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEventUuid());
        }
      }
    };
  }

  // The Event columns are plain ints and strings, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertEvent(final Event event) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if setTransactionSuccessful is reached. If the adapter throws,
    // endTransaction in finally closes the transaction without committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEvents(final List<Integer> eventIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM tblEvent WHERE _id IN (");
    // A null list still gets one placeholder, bound to NULL below, and "_id IN (NULL)" matches no
    // row. For ids [3, 7] the SQL becomes "DELETE FROM tblEvent WHERE _id IN (?,?)", with 3 bound
    // at index 1 and 7 at index 2.
    final int _inputSize = eventIds == null ? 1 : eventIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (eventIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : eventIds) {
        // A null element binds NULL, which matches no row. The other ids are still deleted.
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // The statement is compiled and bound outside the transaction, and only its execution runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Event> getEventList() {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields them. The whole
    // table is loaded in one call.
    final String _sql = "SELECT * FROM tblEvent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uuid");
      // Presized to the cursor's row count, so the list does not grow during the loop.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpEventType;
        // Each string column is checked with isNull so that a stored NULL comes back as null.
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpEventUuid;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _tmpEventUuid = null;
        } else {
          _tmpEventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        _item = new Event(_tmpId,_tmpEventType,_tmpEventName,_tmpEventId,_tmpTime,_tmpEventUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
