/*
 * Stores and reads a single card-controls configuration record in the SQLite table
 * tblCardControlsConfig through Room, mapping each of its 20 columns to and from a
 * CardControlsConfig object. The constructor builds two statement adapters, one for
 * insert-or-replace and one for update by _id, and the write methods run them inside a transaction
 * on the shared RoomDatabase. Reads always select the row whose _id is 0: once as a blocking call
 * and once as LiveData that re-queries whenever the table changes. Strings pass through as
 * nullable text, booleans are stored as 1 or 0, and the load date goes through ConverterDate as
 * text in both directions.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsdata;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardControlsConfigDao_Impl implements CardControlsConfigDao {
  // Shared by every method and both adapters; queries, transactions and the invalidation tracker
  // behind the LiveData all come from this one instance.
  private final RoomDatabase __db;

  // Pairs the INSERT OR REPLACE text with the binding code below; insertCardControlsConfig is its
  // only user.
  private final EntityInsertionAdapter<CardControlsConfig> __insertionAdapterOfCardControlsConfig;

  // Pairs the UPDATE text with its binding code; updateCardControlsConfig is its only user.
  private final EntityDeletionOrUpdateAdapter<CardControlsConfig> __updateAdapterOfCardControlsConfig;

  // Both adapters are created here and tied to the same database, so the write methods depend on
  // the constructor having finished before they are called.
  public CardControlsConfigDao_Impl(@NonNull final RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfCardControlsConfig = new EntityInsertionAdapter<CardControlsConfig>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 1 to 20 follow this column list exactly, so the bind method must bind in
        // the same order. Under SQLite's OR REPLACE rule, a row that clashes on a unique key such
        // as the same _id is deleted and the new one takes its place. Storing a config with _id 0
        // twice therefore leaves one row holding the second set of values.
        return "INSERT OR REPLACE INTO `tblCardControlsConfig` (`logo`,`description`,`lost_heading`,`lost_html`,`phone`,`show_recent_transactions`,`show_push_notifications_more_info`,`push_notifications_more_info_heading`,`push_notifications_more_info_body`,`authorized_transactions`,`authorized_transaction_threshold`,`card_not_present`,`foreign_transaction`,`feature_banner_image`,`feature_heading`,`feature_description`,`debit_card_image`,`credit_card_image`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Reads each getter of the entity once and binds it to the placeholder for its column;
      // position numbers here are tied to the column list in createQuery.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final CardControlsConfig value) {
        // Nullable text is never handed to bindString; a null getter result becomes SQL NULL
        // through bindNull. The same pattern repeats for every string column up to 18.
        if (value.getLogoUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLogoUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getLostHeading() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLostHeading());
        }
        if (value.getLostHtml() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLostHtml());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. For example,
        // showRecentTransactions true and foreignTransaction false put 1 at position 6 and 0 at
        // position 13.
        final int _tmp;
        _tmp = value.getShowRecentTransactions() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShowPushNotificationsMoreInfo() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getPushNotificationsMoreInfoHeading() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPushNotificationsMoreInfoHeading());
        }
        if (value.getPushNotificationsMoreInfoBody() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPushNotificationsMoreInfoBody());
        }
        final int _tmp_2;
        _tmp_2 = value.getAuthorizedTransactions() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getAuthorizedTransactionThreshold() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getCardNotPresent() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getForeignTransaction() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        if (value.getFeatureBannerImage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFeatureBannerImage());
        }
        if (value.getFeatureHeading() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFeatureHeading());
        }
        if (value.getFeatureDesc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFeatureDesc());
        }
        if (value.getDebitCardImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDebitCardImage());
        }
        if (value.getCreditCardImage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreditCardImage());
        }
        // The id is read as an int and widened to a long for binding. It goes into position 19,
        // the _id column.
        stmt.bindLong(19, value.getId());
        // The load date becomes text through ConverterDate before it is bound. A null result from
        // the converter is stored as SQL NULL rather than passed to bindString.
        final String _tmp_6 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
      }
    };
    // Same 20 columns as the insert adapter, plus one more placeholder for the WHERE key.
    this.__updateAdapterOfCardControlsConfig = new EntityDeletionOrUpdateAdapter<CardControlsConfig>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Positions 1 to 20 match the insert column order, and position 21 is the _id that picks
        // the row. When no row has that _id, nothing is changed and, unlike the insert, no row is
        // created. OR ABORT makes a constraint violation fail this statement.
        return "UPDATE OR ABORT `tblCardControlsConfig` SET `logo` = ?,`description` = ?,`lost_heading` = ?,`lost_html` = ?,`phone` = ?,`show_recent_transactions` = ?,`show_push_notifications_more_info` = ?,`push_notifications_more_info_heading` = ?,`push_notifications_more_info_body` = ?,`authorized_transactions` = ?,`authorized_transaction_threshold` = ?,`card_not_present` = ?,`foreign_transaction` = ?,`feature_banner_image` = ?,`feature_heading` = ?,`feature_description` = ?,`debit_card_image` = ?,`credit_card_image` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      // Mirrors the insert binding position for position, so a column added to or moved in one
      // query has to be changed in both bind methods and in both SQL strings.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final CardControlsConfig value) {
        if (value.getLogoUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLogoUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getLostHeading() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLostHeading());
        }
        if (value.getLostHtml() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLostHtml());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        final int _tmp;
        _tmp = value.getShowRecentTransactions() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShowPushNotificationsMoreInfo() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getPushNotificationsMoreInfoHeading() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPushNotificationsMoreInfoHeading());
        }
        if (value.getPushNotificationsMoreInfoBody() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPushNotificationsMoreInfoBody());
        }
        final int _tmp_2;
        _tmp_2 = value.getAuthorizedTransactions() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getAuthorizedTransactionThreshold() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getCardNotPresent() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getForeignTransaction() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        if (value.getFeatureBannerImage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFeatureBannerImage());
        }
        if (value.getFeatureHeading() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFeatureHeading());
        }
        if (value.getFeatureDesc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFeatureDesc());
        }
        if (value.getDebitCardImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDebitCardImage());
        }
        if (value.getCreditCardImage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreditCardImage());
        }
        // Position 19 writes the _id column back with the object's own id, so the key column is
        // set to the value it is already matched on.
        stmt.bindLong(19, value.getId());
        // Date handling is the same as on insert: the converter's text, or SQL NULL when it
        // returns null.
        final String _tmp_6 = ConverterDate.fromTimeStamp(value.getLoadedOnDate());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
        // The same getId value fills the WHERE placeholder, so the update targets the row whose
        // key equals the object's id. With id 0, positions 19 and 21 are both 0.
        stmt.bindLong(21, value.getId());
      }
    };
  }

  // Returns an empty list because ConverterDate is called here only through static methods, so no
  // converter instances have to be supplied to this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Blocking read of the configuration row. It returns a fully built object when the row exists
  // and null when the table has no row with _id 0.
  @Override
  public CardControlsConfig getCardControlsConfig() {
    // The key is a literal 0 in the SQL, so this read never returns a row stored under any other
    // id, whatever id the written object carried.
    final String _sql = "SELECT * FROM tblCardControlsConfig WHERE _id = 0";
    // No arguments are bound because the query has no placeholders. The pooled statement taken
    // here is given back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Guards this blocking query from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs until the cursor is returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the column order of SELECT *. Each lookup throws if the column is missing
      // from the result, and that failure still reaches the finally block.
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLostHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_heading");
      final int _cursorIndexOfLostHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_html");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfShowRecentTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "show_recent_transactions");
      final int _cursorIndexOfShowPushNotificationsMoreInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "show_push_notifications_more_info");
      final int _cursorIndexOfPushNotificationsMoreInfoHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "push_notifications_more_info_heading");
      final int _cursorIndexOfPushNotificationsMoreInfoBody = CursorUtil.getColumnIndexOrThrow(_cursor, "push_notifications_more_info_body");
      final int _cursorIndexOfAuthorizedTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized_transactions");
      final int _cursorIndexOfAuthorizedTransactionThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized_transaction_threshold");
      final int _cursorIndexOfCardNotPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "card_not_present");
      final int _cursorIndexOfForeignTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_transaction");
      final int _cursorIndexOfFeatureBannerImage = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_banner_image");
      final int _cursorIndexOfFeatureHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_heading");
      final int _cursorIndexOfFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_description");
      final int _cursorIndexOfDebitCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "debit_card_image");
      final int _cursorIndexOfCreditCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_image");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final CardControlsConfig _result;
      // Only the first row is mapped. An empty cursor skips every read below and yields null.
      if (_cursor.moveToFirst()) {
        final String _tmpLogoUrl;
        // Each nullable text column is checked with isNull first, so a stored NULL comes back as
        // null rather than whatever getString would give for it.
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpLostHeading;
        if (_cursor.isNull(_cursorIndexOfLostHeading)) {
          _tmpLostHeading = null;
        } else {
          _tmpLostHeading = _cursor.getString(_cursorIndexOfLostHeading);
        }
        final String _tmpLostHtml;
        if (_cursor.isNull(_cursorIndexOfLostHtml)) {
          _tmpLostHtml = null;
        } else {
          _tmpLostHtml = _cursor.getString(_cursorIndexOfLostHtml);
        }
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        // Booleans are read as integers, and any non-zero value counts as true. For example, 1
        // gives true, 0 gives false, and a stored 2 also gives true.
        final boolean _tmpShowRecentTransactions;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowRecentTransactions);
        _tmpShowRecentTransactions = _tmp != 0;
        final boolean _tmpShowPushNotificationsMoreInfo;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowPushNotificationsMoreInfo);
        _tmpShowPushNotificationsMoreInfo = _tmp_1 != 0;
        final String _tmpPushNotificationsMoreInfoHeading;
        if (_cursor.isNull(_cursorIndexOfPushNotificationsMoreInfoHeading)) {
          _tmpPushNotificationsMoreInfoHeading = null;
        } else {
          _tmpPushNotificationsMoreInfoHeading = _cursor.getString(_cursorIndexOfPushNotificationsMoreInfoHeading);
        }
        final String _tmpPushNotificationsMoreInfoBody;
        if (_cursor.isNull(_cursorIndexOfPushNotificationsMoreInfoBody)) {
          _tmpPushNotificationsMoreInfoBody = null;
        } else {
          _tmpPushNotificationsMoreInfoBody = _cursor.getString(_cursorIndexOfPushNotificationsMoreInfoBody);
        }
        final boolean _tmpAuthorizedTransactions;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAuthorizedTransactions);
        _tmpAuthorizedTransactions = _tmp_2 != 0;
        final boolean _tmpAuthorizedTransactionThreshold;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAuthorizedTransactionThreshold);
        _tmpAuthorizedTransactionThreshold = _tmp_3 != 0;
        final boolean _tmpCardNotPresent;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCardNotPresent);
        _tmpCardNotPresent = _tmp_4 != 0;
        final boolean _tmpForeignTransaction;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfForeignTransaction);
        _tmpForeignTransaction = _tmp_5 != 0;
        final String _tmpFeatureBannerImage;
        if (_cursor.isNull(_cursorIndexOfFeatureBannerImage)) {
          _tmpFeatureBannerImage = null;
        } else {
          _tmpFeatureBannerImage = _cursor.getString(_cursorIndexOfFeatureBannerImage);
        }
        final String _tmpFeatureHeading;
        if (_cursor.isNull(_cursorIndexOfFeatureHeading)) {
          _tmpFeatureHeading = null;
        } else {
          _tmpFeatureHeading = _cursor.getString(_cursorIndexOfFeatureHeading);
        }
        final String _tmpFeatureDesc;
        if (_cursor.isNull(_cursorIndexOfFeatureDesc)) {
          _tmpFeatureDesc = null;
        } else {
          _tmpFeatureDesc = _cursor.getString(_cursorIndexOfFeatureDesc);
        }
        final String _tmpDebitCardImage;
        if (_cursor.isNull(_cursorIndexOfDebitCardImage)) {
          _tmpDebitCardImage = null;
        } else {
          _tmpDebitCardImage = _cursor.getString(_cursorIndexOfDebitCardImage);
        }
        final String _tmpCreditCardImage;
        if (_cursor.isNull(_cursorIndexOfCreditCardImage)) {
          _tmpCreditCardImage = null;
        } else {
          _tmpCreditCardImage = _cursor.getString(_cursorIndexOfCreditCardImage);
        }
        final int _tmpId;
        // The id is read with getInt to match the int the constructor takes, which is narrower
        // than the long used when it was bound.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_6;
        // A NULL load_date reaches the converter as a null string, so what the object holds for a
        // missing date depends on how ConverterDate handles null.
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_6);
        // The constructor takes id and load date first and then the remaining fields in table
        // order, which differs from the cursor order. The arguments must stay lined up with the
        // CardControlsConfig constructor.
        _result = new CardControlsConfig(_tmpId,_tmpLoadedOnDate,_tmpLogoUrl,_tmpDescription,_tmpLostHeading,_tmpLostHtml,_tmpPhone,_tmpShowRecentTransactions,_tmpShowPushNotificationsMoreInfo,_tmpPushNotificationsMoreInfoHeading,_tmpPushNotificationsMoreInfoBody,_tmpAuthorizedTransactions,_tmpAuthorizedTransactionThreshold,_tmpCardNotPresent,_tmpForeignTransaction,_tmpFeatureBannerImage,_tmpFeatureHeading,_tmpFeatureDesc,_tmpDebitCardImage,_tmpCreditCardImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen on every path, including a
      // missing column or a failed conversion.
      _cursor.close();
      _statement.release();
    }
  }

  // Observable version of getCardControlsConfig that yields the same object or null. It is
  // refreshed each time tblCardControlsConfig changes, for example after insertCardControlsConfig
  // or updateCardControlsConfig commits.
  @Override
  public LiveData<CardControlsConfig> getLiveCardControlsConfig() {
    final String _sql = "SELECT * FROM tblCardControlsConfig WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker watches only tblCardControlsConfig and reruns the Callable when
    // that table is written. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tblCardControlsConfig"}, false, new Callable<CardControlsConfig>() {
      @Override
      @Nullable
      public CardControlsConfig call() throws Exception {
        // Reuses the one statement acquired above on every rerun, which is why this method does
        // not release it after each call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLostHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_heading");
          final int _cursorIndexOfLostHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_html");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfShowRecentTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "show_recent_transactions");
          final int _cursorIndexOfShowPushNotificationsMoreInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "show_push_notifications_more_info");
          final int _cursorIndexOfPushNotificationsMoreInfoHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "push_notifications_more_info_heading");
          final int _cursorIndexOfPushNotificationsMoreInfoBody = CursorUtil.getColumnIndexOrThrow(_cursor, "push_notifications_more_info_body");
          final int _cursorIndexOfAuthorizedTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized_transactions");
          final int _cursorIndexOfAuthorizedTransactionThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized_transaction_threshold");
          final int _cursorIndexOfCardNotPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "card_not_present");
          final int _cursorIndexOfForeignTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_transaction");
          final int _cursorIndexOfFeatureBannerImage = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_banner_image");
          final int _cursorIndexOfFeatureHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_heading");
          final int _cursorIndexOfFeatureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_description");
          final int _cursorIndexOfDebitCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "debit_card_image");
          final int _cursorIndexOfCreditCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_image");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final CardControlsConfig _result;
          // Row mapping is identical to the blocking read, so any column change has to be applied
          // to both copies.
          if (_cursor.moveToFirst()) {
            final String _tmpLogoUrl;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogoUrl = null;
            } else {
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpLostHeading;
            if (_cursor.isNull(_cursorIndexOfLostHeading)) {
              _tmpLostHeading = null;
            } else {
              _tmpLostHeading = _cursor.getString(_cursorIndexOfLostHeading);
            }
            final String _tmpLostHtml;
            if (_cursor.isNull(_cursorIndexOfLostHtml)) {
              _tmpLostHtml = null;
            } else {
              _tmpLostHtml = _cursor.getString(_cursorIndexOfLostHtml);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpShowRecentTransactions;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowRecentTransactions);
            _tmpShowRecentTransactions = _tmp != 0;
            final boolean _tmpShowPushNotificationsMoreInfo;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowPushNotificationsMoreInfo);
            _tmpShowPushNotificationsMoreInfo = _tmp_1 != 0;
            final String _tmpPushNotificationsMoreInfoHeading;
            if (_cursor.isNull(_cursorIndexOfPushNotificationsMoreInfoHeading)) {
              _tmpPushNotificationsMoreInfoHeading = null;
            } else {
              _tmpPushNotificationsMoreInfoHeading = _cursor.getString(_cursorIndexOfPushNotificationsMoreInfoHeading);
            }
            final String _tmpPushNotificationsMoreInfoBody;
            if (_cursor.isNull(_cursorIndexOfPushNotificationsMoreInfoBody)) {
              _tmpPushNotificationsMoreInfoBody = null;
            } else {
              _tmpPushNotificationsMoreInfoBody = _cursor.getString(_cursorIndexOfPushNotificationsMoreInfoBody);
            }
            final boolean _tmpAuthorizedTransactions;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAuthorizedTransactions);
            _tmpAuthorizedTransactions = _tmp_2 != 0;
            final boolean _tmpAuthorizedTransactionThreshold;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAuthorizedTransactionThreshold);
            _tmpAuthorizedTransactionThreshold = _tmp_3 != 0;
            final boolean _tmpCardNotPresent;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCardNotPresent);
            _tmpCardNotPresent = _tmp_4 != 0;
            final boolean _tmpForeignTransaction;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfForeignTransaction);
            _tmpForeignTransaction = _tmp_5 != 0;
            final String _tmpFeatureBannerImage;
            if (_cursor.isNull(_cursorIndexOfFeatureBannerImage)) {
              _tmpFeatureBannerImage = null;
            } else {
              _tmpFeatureBannerImage = _cursor.getString(_cursorIndexOfFeatureBannerImage);
            }
            final String _tmpFeatureHeading;
            if (_cursor.isNull(_cursorIndexOfFeatureHeading)) {
              _tmpFeatureHeading = null;
            } else {
              _tmpFeatureHeading = _cursor.getString(_cursorIndexOfFeatureHeading);
            }
            final String _tmpFeatureDesc;
            if (_cursor.isNull(_cursorIndexOfFeatureDesc)) {
              _tmpFeatureDesc = null;
            } else {
              _tmpFeatureDesc = _cursor.getString(_cursorIndexOfFeatureDesc);
            }
            final String _tmpDebitCardImage;
            if (_cursor.isNull(_cursorIndexOfDebitCardImage)) {
              _tmpDebitCardImage = null;
            } else {
              _tmpDebitCardImage = _cursor.getString(_cursorIndexOfDebitCardImage);
            }
            final String _tmpCreditCardImage;
            if (_cursor.isNull(_cursorIndexOfCreditCardImage)) {
              _tmpCreditCardImage = null;
            } else {
              _tmpCreditCardImage = _cursor.getString(_cursorIndexOfCreditCardImage);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            // The load date is rebuilt from text the same way as in the blocking read, and a NULL
            // column again reaches the converter as null.
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_6);
            // Argument order matches the blocking read and the CardControlsConfig constructor: id,
            // date, then the table columns.
            _result = new CardControlsConfig(_tmpId,_tmpLoadedOnDate,_tmpLogoUrl,_tmpDescription,_tmpLostHeading,_tmpLostHtml,_tmpPhone,_tmpShowRecentTransactions,_tmpShowPushNotificationsMoreInfo,_tmpPushNotificationsMoreInfoHeading,_tmpPushNotificationsMoreInfoBody,_tmpAuthorizedTransactions,_tmpAuthorizedTransactionThreshold,_tmpCardNotPresent,_tmpForeignTransaction,_tmpFeatureBannerImage,_tmpFeatureHeading,_tmpFeatureDesc,_tmpDebitCardImage,_tmpCreditCardImage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement has to stay usable for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The shared statement is released only when this Callable object is finalized, because the
      // LiveData can rerun the query any number of times while it is alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Writes the object through the INSERT OR REPLACE adapter inside its own transaction. An
  // existing row with the same key is overwritten rather than causing an error.
  @Override
  public void insertCardControlsConfig(final CardControlsConfig CardControlsConfig) {
    // The same guard against blocking work inside a suspending transaction as in the reads.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCardControlsConfig.insert(CardControlsConfig);
      // Marks the transaction as committed. If insert throws, this line is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is always closed, whether it committed or rolled
      // back.
      __db.endTransaction();
    }
  }

  // Applies the UPDATE adapter to the row whose _id equals the object's id, inside its own
  // transaction. A missing row is left missing, so a first save has to go through
  // insertCardControlsConfig.
  @Override
  public void updateCardControlsConfig(final CardControlsConfig CardControlsConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is dropped, so callers cannot tell whether a row
      // matched.
      __updateAdapterOfCardControlsConfig.handle(CardControlsConfig);
      // Without this mark, endTransaction would undo the update.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
