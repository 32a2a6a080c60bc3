/*
 * Stores and reads remote-deposit settings in the tblRdcData table through Room. The constructor
 * builds an insertion adapter that maps each RdcData getter to one positional parameter of an
 * INSERT OR REPLACE statement, and insertRdcData runs it inside a transaction. getRdcData and
 * getLiveRdcData both select the row whose _id is 0 and rebuild an RdcData from the cursor. The
 * first returns the row directly; the second returns LiveData that re-runs the query whenever Room
 * sees tblRdcData change. Booleans are stored as 0/1 integers and loaded_on_date as text through
 * ConverterDate, so the writer and both readers must keep these encodings in step.
 */
package com.alsaro.mobile.datamanagement.rdc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RdcDataDao_Impl implements RdcDataDao {
  // Shared by the insertion adapter and every query; it supplies the transactions for inserts and
  // the invalidation tracker that drives the LiveData query.
  private final RoomDatabase __db;

  // Created once in the constructor and reused for every insert, so the statement text and bind
  // order defined here apply to all writes.
  private final EntityInsertionAdapter<RdcData> __insertionAdapterOfRdcData;

  public RdcDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRdcData = new EntityInsertionAdapter<RdcData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that clashes with a uniqueness constraint replace the old one
        // instead of failing, so saving id 0 again leaves one current row. The placeholders are
        // numbered 1 to 19 in the listed column order, and bind must use exactly that numbering:
        // is_rdc_blocked is 1, _id is 18 and loaded_on_date is 19.
        return "INSERT OR REPLACE INTO `tblRdcData` (`is_rdc_blocked`,`rdc_logo_url`,`rdc_deactivated`,`rdc_unregistered`,`rdc_pending`,`rdc_accepted`,`rdc_rejected`,`rdc_mismatch`,`rdc_tips`,`rdc_success`,`rdc_check_history`,`rdc_no_deposit_accounts`,`control_id`,`show_limits`,`show_tips`,`feature_banner_image`,`enrollment_type`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final RdcData value) {
        // SQLite has no boolean type, so the flag is written as 1 for true and 0 for false. The
        // readers turn any nonzero value back into true, so a stored 1 reads back as true and a
        // stored 0 reads back as false.
        final int _tmp;
        _tmp = value.isRdcBlocked() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // SupportSQLiteStatement.bindString does not accept null, so each nullable string binds
        // SQL NULL instead. The same pattern covers parameters 2 to 13, 16 and 17, and the readers
        // check isNull before reading so NULL comes back as null.
        if (value.getRdcLogoUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRdcLogoUrl());
        }
        if (value.getRdcDeactivated() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRdcDeactivated());
        }
        if (value.getRdcUnregistered() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRdcUnregistered());
        }
        if (value.getRdcPending() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRdcPending());
        }
        if (value.getRdcAccepted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRdcAccepted());
        }
        if (value.getRdcRejected() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRdcRejected());
        }
        if (value.getRdcMismatch() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRdcMismatch());
        }
        if (value.getRdcTips() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRdcTips());
        }
        if (value.getRdcSuccess() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRdcSuccess());
        }
        if (value.getRdcCheckHistory() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRdcCheckHistory());
        }
        if (value.getRdcNoDepositAccounts() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRdcNoDepositAccounts());
        }
        if (value.getControlId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getControlId());
        }
        final int _tmp_1;
        // show_limits (parameter 14) and show_tips (parameter 15) use the same 1/0 encoding as
        // is_rdc_blocked.
        _tmp_1 = value.isShowLimits() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isShowTips() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (value.getFeatureBannerImg() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFeatureBannerImg());
        }
        if (value.getEnrollmentType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEnrollmentType());
        }
        // _id is bound as a number without a null check. Both readers only find a row stored with
        // id 0, so an RdcData saved with any other id is written but never returned by this DAO.
        stmt.bindLong(18, value.getId());
        // ConverterDate turns the Date into the text that is stored. A null result becomes SQL
        // NULL, and the readers pass that null back through ConverterDate when loading.
        final String _tmp_3 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
      }
    };
  }

  // Writes one RdcData under a transaction. setTransactionSuccessful marks the work for commit,
  // and endTransaction in the finally block commits it, or rolls it back if insert threw before
  // the mark. Removing the finally would leave the transaction open on failure.
  @Override
  public void insertRdcData(final RdcData session) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRdcData.insert(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row with _id 0 as a new RdcData, or null when no such row exists. The query runs
  // on the calling thread and the result is not cached, so each call reads the table again.
  @Override
  @Nullable
  public RdcData getRdcData() {
    // The id is fixed in the SQL text, so the query has no bind arguments and is acquired with an
    // argument count of 0.
    final String _sql = "SELECT * FROM tblRdcData WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory first; null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading, so the mapping does not depend
      // on the column order that SELECT * returns. A column missing from the table makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfIsRdcBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rdc_blocked");
      final int _cursorIndexOfRdcLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_logo_url");
      final int _cursorIndexOfRdcDeactivated = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_deactivated");
      final int _cursorIndexOfRdcUnregistered = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_unregistered");
      final int _cursorIndexOfRdcPending = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_pending");
      final int _cursorIndexOfRdcAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_accepted");
      final int _cursorIndexOfRdcRejected = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_rejected");
      final int _cursorIndexOfRdcMismatch = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_mismatch");
      final int _cursorIndexOfRdcTips = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_tips");
      final int _cursorIndexOfRdcSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_success");
      final int _cursorIndexOfRdcCheckHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_check_history");
      final int _cursorIndexOfRdcNoDepositAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_no_deposit_accounts");
      final int _cursorIndexOfControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "control_id");
      final int _cursorIndexOfShowLimits = CursorUtil.getColumnIndexOrThrow(_cursor, "show_limits");
      final int _cursorIndexOfShowTips = CursorUtil.getColumnIndexOrThrow(_cursor, "show_tips");
      final int _cursorIndexOfFeatureBannerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_banner_image");
      final int _cursorIndexOfEnrollmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollment_type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final RdcData _result;
      // Only the first row is read, which is enough because the query selects a single fixed _id.
      // An empty result skips the mapping and returns null.
      if(_cursor.moveToFirst()) {
        final boolean _tmpIs_rdc_blocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRdcBlocked);
        // Any nonzero integer counts as true, the reverse of the 1/0 encoding used in bind.
        _tmpIs_rdc_blocked = _tmp != 0;
        final String _tmpRdc_logo_url;
        // isNull is checked before getString so that a NULL column is mapped to a Java null. The
        // same pattern repeats for every nullable text column below.
        if (_cursor.isNull(_cursorIndexOfRdcLogoUrl)) {
          _tmpRdc_logo_url = null;
        } else {
          _tmpRdc_logo_url = _cursor.getString(_cursorIndexOfRdcLogoUrl);
        }
        final String _tmpRdc_deactivated;
        if (_cursor.isNull(_cursorIndexOfRdcDeactivated)) {
          _tmpRdc_deactivated = null;
        } else {
          _tmpRdc_deactivated = _cursor.getString(_cursorIndexOfRdcDeactivated);
        }
        final String _tmpRdc_unregistered;
        if (_cursor.isNull(_cursorIndexOfRdcUnregistered)) {
          _tmpRdc_unregistered = null;
        } else {
          _tmpRdc_unregistered = _cursor.getString(_cursorIndexOfRdcUnregistered);
        }
        final String _tmpRdc_pending;
        if (_cursor.isNull(_cursorIndexOfRdcPending)) {
          _tmpRdc_pending = null;
        } else {
          _tmpRdc_pending = _cursor.getString(_cursorIndexOfRdcPending);
        }
        final String _tmpRdc_accepted;
        if (_cursor.isNull(_cursorIndexOfRdcAccepted)) {
          _tmpRdc_accepted = null;
        } else {
          _tmpRdc_accepted = _cursor.getString(_cursorIndexOfRdcAccepted);
        }
        final String _tmpRdc_rejected;
        if (_cursor.isNull(_cursorIndexOfRdcRejected)) {
          _tmpRdc_rejected = null;
        } else {
          _tmpRdc_rejected = _cursor.getString(_cursorIndexOfRdcRejected);
        }
        final String _tmpRdc_mismatch;
        if (_cursor.isNull(_cursorIndexOfRdcMismatch)) {
          _tmpRdc_mismatch = null;
        } else {
          _tmpRdc_mismatch = _cursor.getString(_cursorIndexOfRdcMismatch);
        }
        final String _tmpRdc_tips;
        if (_cursor.isNull(_cursorIndexOfRdcTips)) {
          _tmpRdc_tips = null;
        } else {
          _tmpRdc_tips = _cursor.getString(_cursorIndexOfRdcTips);
        }
        final String _tmpRdc_success;
        if (_cursor.isNull(_cursorIndexOfRdcSuccess)) {
          _tmpRdc_success = null;
        } else {
          _tmpRdc_success = _cursor.getString(_cursorIndexOfRdcSuccess);
        }
        final String _tmpRdc_check_history;
        if (_cursor.isNull(_cursorIndexOfRdcCheckHistory)) {
          _tmpRdc_check_history = null;
        } else {
          _tmpRdc_check_history = _cursor.getString(_cursorIndexOfRdcCheckHistory);
        }
        final String _tmpRdc_no_deposit_accounts;
        if (_cursor.isNull(_cursorIndexOfRdcNoDepositAccounts)) {
          _tmpRdc_no_deposit_accounts = null;
        } else {
          _tmpRdc_no_deposit_accounts = _cursor.getString(_cursorIndexOfRdcNoDepositAccounts);
        }
        final String _tmpControl_id;
        if (_cursor.isNull(_cursorIndexOfControlId)) {
          _tmpControl_id = null;
        } else {
          _tmpControl_id = _cursor.getString(_cursorIndexOfControlId);
        }
        final boolean _tmpShow_limits;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowLimits);
        _tmpShow_limits = _tmp_1 != 0;
        final boolean _tmpShow_tips;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowTips);
        _tmpShow_tips = _tmp_2 != 0;
        final String _tmpFeature_banner_image;
        if (_cursor.isNull(_cursorIndexOfFeatureBannerImg)) {
          _tmpFeature_banner_image = null;
        } else {
          _tmpFeature_banner_image = _cursor.getString(_cursorIndexOfFeatureBannerImg);
        }
        final String _tmpEnrollment_type;
        if (_cursor.isNull(_cursorIndexOfEnrollmentType)) {
          _tmpEnrollment_type = null;
        } else {
          _tmpEnrollment_type = _cursor.getString(_cursorIndexOfEnrollmentType);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoaded_on_date;
        final String _tmp_3;
        // The date is read as text, with NULL becoming a null string, and ConverterDate turns that
        // text back into a Date.
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoaded_on_date = ConverterDate.fromTimeStamp(_tmp_3);
        // The constructor takes the id and the date first and then the other columns in table
        // order. This differs from the bind order, so a new column has to be added in the insert
        // SQL, in bind, in both readers and in this call.
        _result = new RdcData(_tmpId,_tmpLoaded_on_date,_tmpIs_rdc_blocked,_tmpRdc_logo_url,_tmpRdc_deactivated,_tmpRdc_unregistered,_tmpRdc_pending,_tmpRdc_accepted,_tmpRdc_rejected,_tmpRdc_mismatch,_tmpRdc_tips,_tmpRdc_success,_tmpRdc_check_history,_tmpRdc_no_deposit_accounts,_tmpControl_id,_tmpShow_limits,_tmpShow_tips,_tmpFeature_banner_image,_tmpEnrollment_type);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the query object to RoomSQLiteQuery's pool
      // even when mapping throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData for the same _id 0 row. The invalidation tracker re-runs call whenever
  // tblRdcData is written, for example by insertRdcData, and observers receive null while the row
  // is absent.
  @Override
  public LiveData<RdcData> getLiveRdcData() {
    final String _sql = "SELECT * FROM tblRdcData WHERE _id = 0";
    // The query object is acquired once and shared by every re-run of call. For this reason it is
    // released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the tracker which writes cause a refresh; false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblRdcData"}, false, new Callable<RdcData>() {
      @Override
      @Nullable
      public RdcData call() throws Exception {
        // Uses the same column mapping as getRdcData, but the finally block closes only the
        // cursor, because the statement has to survive for later re-runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsRdcBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rdc_blocked");
          final int _cursorIndexOfRdcLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_logo_url");
          final int _cursorIndexOfRdcDeactivated = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_deactivated");
          final int _cursorIndexOfRdcUnregistered = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_unregistered");
          final int _cursorIndexOfRdcPending = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_pending");
          final int _cursorIndexOfRdcAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_accepted");
          final int _cursorIndexOfRdcRejected = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_rejected");
          final int _cursorIndexOfRdcMismatch = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_mismatch");
          final int _cursorIndexOfRdcTips = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_tips");
          final int _cursorIndexOfRdcSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_success");
          final int _cursorIndexOfRdcCheckHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_check_history");
          final int _cursorIndexOfRdcNoDepositAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "rdc_no_deposit_accounts");
          final int _cursorIndexOfControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "control_id");
          final int _cursorIndexOfShowLimits = CursorUtil.getColumnIndexOrThrow(_cursor, "show_limits");
          final int _cursorIndexOfShowTips = CursorUtil.getColumnIndexOrThrow(_cursor, "show_tips");
          final int _cursorIndexOfFeatureBannerImg = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_banner_image");
          final int _cursorIndexOfEnrollmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollment_type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final RdcData _result;
          // As in getRdcData, an empty cursor produces null instead of an RdcData.
          if(_cursor.moveToFirst()) {
            final boolean _tmpIs_rdc_blocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRdcBlocked);
            _tmpIs_rdc_blocked = _tmp != 0;
            final String _tmpRdc_logo_url;
            if (_cursor.isNull(_cursorIndexOfRdcLogoUrl)) {
              _tmpRdc_logo_url = null;
            } else {
              _tmpRdc_logo_url = _cursor.getString(_cursorIndexOfRdcLogoUrl);
            }
            final String _tmpRdc_deactivated;
            if (_cursor.isNull(_cursorIndexOfRdcDeactivated)) {
              _tmpRdc_deactivated = null;
            } else {
              _tmpRdc_deactivated = _cursor.getString(_cursorIndexOfRdcDeactivated);
            }
            final String _tmpRdc_unregistered;
            if (_cursor.isNull(_cursorIndexOfRdcUnregistered)) {
              _tmpRdc_unregistered = null;
            } else {
              _tmpRdc_unregistered = _cursor.getString(_cursorIndexOfRdcUnregistered);
            }
            final String _tmpRdc_pending;
            if (_cursor.isNull(_cursorIndexOfRdcPending)) {
              _tmpRdc_pending = null;
            } else {
              _tmpRdc_pending = _cursor.getString(_cursorIndexOfRdcPending);
            }
            final String _tmpRdc_accepted;
            if (_cursor.isNull(_cursorIndexOfRdcAccepted)) {
              _tmpRdc_accepted = null;
            } else {
              _tmpRdc_accepted = _cursor.getString(_cursorIndexOfRdcAccepted);
            }
            final String _tmpRdc_rejected;
            if (_cursor.isNull(_cursorIndexOfRdcRejected)) {
              _tmpRdc_rejected = null;
            } else {
              _tmpRdc_rejected = _cursor.getString(_cursorIndexOfRdcRejected);
            }
            final String _tmpRdc_mismatch;
            if (_cursor.isNull(_cursorIndexOfRdcMismatch)) {
              _tmpRdc_mismatch = null;
            } else {
              _tmpRdc_mismatch = _cursor.getString(_cursorIndexOfRdcMismatch);
            }
            final String _tmpRdc_tips;
            if (_cursor.isNull(_cursorIndexOfRdcTips)) {
              _tmpRdc_tips = null;
            } else {
              _tmpRdc_tips = _cursor.getString(_cursorIndexOfRdcTips);
            }
            final String _tmpRdc_success;
            if (_cursor.isNull(_cursorIndexOfRdcSuccess)) {
              _tmpRdc_success = null;
            } else {
              _tmpRdc_success = _cursor.getString(_cursorIndexOfRdcSuccess);
            }
            final String _tmpRdc_check_history;
            if (_cursor.isNull(_cursorIndexOfRdcCheckHistory)) {
              _tmpRdc_check_history = null;
            } else {
              _tmpRdc_check_history = _cursor.getString(_cursorIndexOfRdcCheckHistory);
            }
            final String _tmpRdc_no_deposit_accounts;
            if (_cursor.isNull(_cursorIndexOfRdcNoDepositAccounts)) {
              _tmpRdc_no_deposit_accounts = null;
            } else {
              _tmpRdc_no_deposit_accounts = _cursor.getString(_cursorIndexOfRdcNoDepositAccounts);
            }
            final String _tmpControl_id;
            if (_cursor.isNull(_cursorIndexOfControlId)) {
              _tmpControl_id = null;
            } else {
              _tmpControl_id = _cursor.getString(_cursorIndexOfControlId);
            }
            final boolean _tmpShow_limits;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowLimits);
            _tmpShow_limits = _tmp_1 != 0;
            final boolean _tmpShow_tips;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShowTips);
            _tmpShow_tips = _tmp_2 != 0;
            final String _tmpFeature_banner_image;
            if (_cursor.isNull(_cursorIndexOfFeatureBannerImg)) {
              _tmpFeature_banner_image = null;
            } else {
              _tmpFeature_banner_image = _cursor.getString(_cursorIndexOfFeatureBannerImg);
            }
            final String _tmpEnrollment_type;
            if (_cursor.isNull(_cursorIndexOfEnrollmentType)) {
              _tmpEnrollment_type = null;
            } else {
              _tmpEnrollment_type = _cursor.getString(_cursorIndexOfEnrollmentType);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoaded_on_date;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            _tmpLoaded_on_date = ConverterDate.fromTimeStamp(_tmp_3);
            _result = new RdcData(_tmpId,_tmpLoaded_on_date,_tmpIs_rdc_blocked,_tmpRdc_logo_url,_tmpRdc_deactivated,_tmpRdc_unregistered,_tmpRdc_pending,_tmpRdc_accepted,_tmpRdc_rejected,_tmpRdc_mismatch,_tmpRdc_tips,_tmpRdc_success,_tmpRdc_check_history,_tmpRdc_no_deposit_accounts,_tmpControl_id,_tmpShow_limits,_tmpShow_tips,_tmpFeature_banner_image,_tmpEnrollment_type);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query back to the pool once the callable is garbage collected, when no
      // further re-run can use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because this DAO calls ConverterDate's static methods directly and needs
  // no converter instance from the database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
