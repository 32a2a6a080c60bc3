/*
 * Stores and reads one row of feature-flag settings in the Room table tblEnabledFeatures, mapping
 * each EnabledFeatures object to 28 columns. The constructor builds an insert adapter and an
 * update adapter that bind fields in the same order: booleans as 1 or 0, nullable strings as text
 * or SQL NULL, the id as a long, and the load date as text produced by ConverterDate. Both read
 * paths, a blocking query and an observable LiveData, fetch only the row whose _id is 0. They
 * rebuild the object from the first cursor row and return null when no such row exists. Writes run
 * inside a transaction on the database held in __db, and that table's invalidation is what
 * refreshes the LiveData.
 */
package com.alsaro.mobile.datamanagement.enabledfeatures;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alsaro.mobile.datamanagement.ConverterDate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements EnabledFeaturesDao over a single RoomDatabase; the SQL text, the bind positions and
 * the cursor column names must stay in step, because each is written out by hand rather than
 * derived from one list.
 */
public final class EnabledFeaturesDao_Impl implements EnabledFeaturesDao {
  /**
   * Database shared by both adapters, both queries and both transactional writes; the blocking
   * methods check it for a suspending transaction before touching SQLite.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, so a uniqueness conflict deletes the clashing
   * row and inserts the new one rather than failing the call.
   */
  private final EntityInsertionAdapter<EnabledFeatures> __insertionAdapterOfEnabledFeatures;

  /**
   * Rewrites an existing row matched by _id with UPDATE OR ABORT; when no row has that id, zero
   * rows change and nothing is inserted.
   */
  private final EntityDeletionOrUpdateAdapter<EnabledFeatures> __updateAdapterOfEnabledFeatures;

  /**
   * Both adapters are tied to the same database passed in here, so their statements run on the
   * connection and within the transactions that insertEnabledFeatures and updateEnabledFeatures
   * open.
   */
  public EnabledFeaturesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnabledFeatures = new EntityInsertionAdapter<EnabledFeatures>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the 1-based positions used by bind below: the 26 feature columns
        // take 1 to 26, _id is 27 and loaded_on_date is 28, even though the entity constructor
        // takes id and date first. Adding or reordering a column means changing this SQL, both
        // bind methods and both cursor readers together.
        return "INSERT OR REPLACE INTO `tblEnabledFeatures` (`enable_bill_pay_link`,`enable_pay_anyone`,`enable_card_controls`,`enable_fiserv_cardhub`,`enable_push_notifications`,`enable_estatements`,`enable_money_desktop`,`money_desktop_feature_label`,`enable_dreampoints_webview`,`dreampoints_webview_url`,`enable_dreampoints_sso`,`dreampoints_feature_label`,`enable_message_center_esign`,`enable_fis_scorecard_rewards`,`enable_credit_scores`,`more_menu_headings`,`more_menu_items`,`esign_modal`,`puck_buttons`,`enable_self_enrollment`,`glia_enabled`,`glia_api_key_id`,`glia_api_key_secret`,`glia_site_id`,`glia_queue_id`,`enable_dark_mode_appearance`,`_id`,`loaded_on_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies every entity field to its placeholder, position by position, following the column
      // order of the INSERT above; the same statement object is reused, so each call must bind all
      // 28 positions.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final EnabledFeatures entity) {
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers turn any
        // nonzero integer back into true.
        _tmp = entity.isBillPayLinkEnabled() ? 1 : 0;
        // Each flag is bound with bindLong even though it fits in an int, because the statement
        // API has no int binder.
        statement.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isPayAnyoneEnabled() ? 1 : 0;
        statement.bindLong(2, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isCardControlsEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isFiservCardhubEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.isPushNotificationsEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.isEStatementsEnabled() ? 1 : 0;
        statement.bindLong(6, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isMoneyDesktopEnabled() ? 1 : 0;
        statement.bindLong(7, _tmp_6);
        // Nullable text columns take one of two branches: a null getter result is stored as SQL
        // NULL through bindNull, otherwise the string itself is bound. The readers check isNull
        // first, so a stored NULL comes back as a Java null rather than an empty string.
        if (entity.getMoneyDesktopFeatureLabel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMoneyDesktopFeatureLabel());
        }
        final int _tmp_7;
        _tmp_7 = entity.isDreamPointsWebviewEnabled() ? 1 : 0;
        // Position 9 is a flag again, so the text and flag columns alternate here; a bind at the
        // wrong index would put a string into a flag column or the reverse without any compile
        // error.
        statement.bindLong(9, _tmp_7);
        if (entity.getDreamPointsWebviewUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDreamPointsWebviewUrl());
        }
        final int _tmp_8;
        _tmp_8 = entity.isDreamPointsSsoEnabled() ? 1 : 0;
        statement.bindLong(11, _tmp_8);
        if (entity.getDreamPointsLabel() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getDreamPointsLabel());
        }
        final int _tmp_9;
        _tmp_9 = entity.isMessageCenterEsignEnabled() ? 1 : 0;
        statement.bindLong(13, _tmp_9);
        final int _tmp_10;
        _tmp_10 = entity.isFisScorecardRewardsEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_10);
        final int _tmp_11;
        _tmp_11 = entity.isCreditScoreEnabled() ? 1 : 0;
        statement.bindLong(15, _tmp_11);
        // Positions 16 to 19 are four consecutive nullable text columns, each handled with the
        // same null-or-string branch.
        if (entity.getMoreMenuHeadings() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getMoreMenuHeadings());
        }
        if (entity.getMoreMenuItems() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMoreMenuItems());
        }
        if (entity.getEsignModal() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getEsignModal());
        }
        if (entity.getPuckButtons() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPuckButtons());
        }
        final int _tmp_12;
        _tmp_12 = entity.isSelfEnrollmentEnabled() ? 1 : 0;
        statement.bindLong(20, _tmp_12);
        final int _tmp_13;
        _tmp_13 = entity.isGliaEnabled() ? 1 : 0;
        statement.bindLong(21, _tmp_13);
        // Positions 22 to 25 are again nullable text columns bound the same way; position 21 just
        // above is a flag.
        if (entity.getGliaApiKeyId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getGliaApiKeyId());
        }
        if (entity.getGliaApiKeySecret() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getGliaApiKeySecret());
        }
        if (entity.getGliaSiteId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getGliaSiteId());
        }
        if (entity.getGliaQueueId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getGliaQueueId());
        }
        final int _tmp_14;
        _tmp_14 = entity.isDarkModeEnabled() ? 1 : 0;
        // Position 26 is the last feature flag; everything after it is the row key and the load
        // timestamp.
        statement.bindLong(26, _tmp_14);
        // The id goes to position 27; the read methods only ever return the row where this value
        // is 0, so an entity written with any other id is stored but never seen by
        // getEnabledFeatures or getLiveEnabledFeatures.
        statement.bindLong(27, entity.getId());
        // The load date is turned into text by ConverterDate before binding; the readers pass the
        // stored text back through the String overload of the same converter to rebuild a Date.
        final String _tmp_15 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        // The converter result is checked rather than the Date itself, so the column is NULL
        // whenever the conversion yields null.
        if (_tmp_15 == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, _tmp_15);
        }
      }
    };
    // Update adapter; its bind method repeats the insert mapping for positions 1 to 28 and adds
    // the WHERE key.
    this.__updateAdapterOfEnabledFeatures = new EntityDeletionOrUpdateAdapter<EnabledFeatures>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list names the same 28 columns in the same order as the INSERT, so positions 1
        // to 28 mean the same thing in both statements; the 29th placeholder is the WHERE key.
        return "UPDATE OR ABORT `tblEnabledFeatures` SET `enable_bill_pay_link` = ?,`enable_pay_anyone` = ?,`enable_card_controls` = ?,`enable_fiserv_cardhub` = ?,`enable_push_notifications` = ?,`enable_estatements` = ?,`enable_money_desktop` = ?,`money_desktop_feature_label` = ?,`enable_dreampoints_webview` = ?,`dreampoints_webview_url` = ?,`enable_dreampoints_sso` = ?,`dreampoints_feature_label` = ?,`enable_message_center_esign` = ?,`enable_fis_scorecard_rewards` = ?,`enable_credit_scores` = ?,`more_menu_headings` = ?,`more_menu_items` = ?,`esign_modal` = ?,`puck_buttons` = ?,`enable_self_enrollment` = ?,`glia_enabled` = ?,`glia_api_key_id` = ?,`glia_api_key_secret` = ?,`glia_site_id` = ?,`glia_queue_id` = ?,`enable_dark_mode_appearance` = ?,`_id` = ?,`loaded_on_date` = ? WHERE `_id` = ?";
      }

      // Binds the full row, including _id at 27, then the key at 29, so an update always
      // overwrites every column rather than only the changed ones.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final EnabledFeatures entity) {
        final int _tmp;
        _tmp = entity.isBillPayLinkEnabled() ? 1 : 0;
        statement.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isPayAnyoneEnabled() ? 1 : 0;
        statement.bindLong(2, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isCardControlsEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isFiservCardhubEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.isPushNotificationsEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.isEStatementsEnabled() ? 1 : 0;
        statement.bindLong(6, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.isMoneyDesktopEnabled() ? 1 : 0;
        statement.bindLong(7, _tmp_6);
        if (entity.getMoneyDesktopFeatureLabel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMoneyDesktopFeatureLabel());
        }
        final int _tmp_7;
        _tmp_7 = entity.isDreamPointsWebviewEnabled() ? 1 : 0;
        statement.bindLong(9, _tmp_7);
        if (entity.getDreamPointsWebviewUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDreamPointsWebviewUrl());
        }
        final int _tmp_8;
        _tmp_8 = entity.isDreamPointsSsoEnabled() ? 1 : 0;
        statement.bindLong(11, _tmp_8);
        if (entity.getDreamPointsLabel() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getDreamPointsLabel());
        }
        final int _tmp_9;
        _tmp_9 = entity.isMessageCenterEsignEnabled() ? 1 : 0;
        statement.bindLong(13, _tmp_9);
        final int _tmp_10;
        _tmp_10 = entity.isFisScorecardRewardsEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_10);
        final int _tmp_11;
        _tmp_11 = entity.isCreditScoreEnabled() ? 1 : 0;
        statement.bindLong(15, _tmp_11);
        if (entity.getMoreMenuHeadings() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getMoreMenuHeadings());
        }
        if (entity.getMoreMenuItems() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMoreMenuItems());
        }
        if (entity.getEsignModal() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getEsignModal());
        }
        if (entity.getPuckButtons() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPuckButtons());
        }
        final int _tmp_12;
        _tmp_12 = entity.isSelfEnrollmentEnabled() ? 1 : 0;
        statement.bindLong(20, _tmp_12);
        final int _tmp_13;
        _tmp_13 = entity.isGliaEnabled() ? 1 : 0;
        statement.bindLong(21, _tmp_13);
        if (entity.getGliaApiKeyId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getGliaApiKeyId());
        }
        if (entity.getGliaApiKeySecret() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getGliaApiKeySecret());
        }
        if (entity.getGliaSiteId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getGliaSiteId());
        }
        if (entity.getGliaQueueId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getGliaQueueId());
        }
        final int _tmp_14;
        _tmp_14 = entity.isDarkModeEnabled() ? 1 : 0;
        statement.bindLong(26, _tmp_14);
        // Positions 27 and 29 both come from getId(), so the row keeps its id. For example, an
        // entity with id 0 runs SET _id = 0 WHERE _id = 0 and only the other columns change.
        statement.bindLong(27, entity.getId());
        // Same date conversion as the insert side, so inserted and updated rows store the date in
        // the same text form.
        final String _tmp_15 = ConverterDate.fromTimeStamp(entity.getLoadedOnDate());
        if (_tmp_15 == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, _tmp_15);
        }
        // WHERE key: with no row whose _id equals this value, the statement changes zero rows.
        statement.bindLong(29, entity.getId());
      }
    };
  }

  /**
   * Reports no converters that must be supplied when the database is built; ConverterDate is
   * called here through static methods, not through an injected instance.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Blocking single-row read; it returns null when the row with _id 0 is missing and must not run
   * on a thread that cannot block on disk I/O.
   */
  @Override
  public EnabledFeatures getEnabledFeatures() {
    // The key is written into the SQL as the literal 0, so the query has no parameters, which is
    // why the statement is acquired with an argument count of 0.
    final String _sql = "SELECT * FROM tblEnabledFeatures WHERE _id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checks, before the blocking query runs, that the caller is not inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on __db with no cancellation signal; the false flag asks DBUtil not
    // to copy the cursor into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the order of columns returned by SELECT * does
      // not matter; a missing column name throws instead of reading the wrong column.
      final int _cursorIndexOfBillPayLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_bill_pay_link");
      final int _cursorIndexOfPayAnyoneEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_pay_anyone");
      final int _cursorIndexOfCardControlsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_card_controls");
      final int _cursorIndexOfFiservCardhubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_fiserv_cardhub");
      final int _cursorIndexOfPushNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_push_notifications");
      final int _cursorIndexOfEStatementsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_estatements");
      final int _cursorIndexOfMoneyDesktopEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_money_desktop");
      final int _cursorIndexOfMoneyDesktopFeatureLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "money_desktop_feature_label");
      final int _cursorIndexOfDreamPointsWebviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_dreampoints_webview");
      final int _cursorIndexOfDreamPointsWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dreampoints_webview_url");
      final int _cursorIndexOfDreamPointsSsoEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_dreampoints_sso");
      final int _cursorIndexOfDreamPointsLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "dreampoints_feature_label");
      final int _cursorIndexOfMessageCenterEsignEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_message_center_esign");
      final int _cursorIndexOfFisScorecardRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_fis_scorecard_rewards");
      final int _cursorIndexOfCreditScoreEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_credit_scores");
      final int _cursorIndexOfMoreMenuHeadings = CursorUtil.getColumnIndexOrThrow(_cursor, "more_menu_headings");
      final int _cursorIndexOfMoreMenuItems = CursorUtil.getColumnIndexOrThrow(_cursor, "more_menu_items");
      final int _cursorIndexOfEsignModal = CursorUtil.getColumnIndexOrThrow(_cursor, "esign_modal");
      final int _cursorIndexOfPuckButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "puck_buttons");
      final int _cursorIndexOfSelfEnrollmentEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_self_enrollment");
      final int _cursorIndexOfIsGliaEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_enabled");
      final int _cursorIndexOfGliaApiKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_api_key_id");
      final int _cursorIndexOfGliaApiKeySecret = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_api_key_secret");
      final int _cursorIndexOfGliaSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_site_id");
      final int _cursorIndexOfGliaQueueId = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_queue_id");
      final int _cursorIndexOfDarkModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_dark_mode_appearance");
      // _id and loaded_on_date are looked up last here, but the constructor call below passes them
      // first.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
      final EnabledFeatures _result;
      // moveToFirst returns false on an empty result, which leads to the null return; when it
      // succeeds, only the first row is mapped and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        final boolean _tmpIsBillPayLinkEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBillPayLinkEnabled);
        // Any nonzero value counts as true, so a stored 1, or a stored 2, both give true; only 0
        // gives false.
        _tmpIsBillPayLinkEnabled = _tmp != 0;
        final boolean _tmpIsPayAnyoneEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPayAnyoneEnabled);
        _tmpIsPayAnyoneEnabled = _tmp_1 != 0;
        final boolean _tmpIsCardControlsEnabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCardControlsEnabled);
        _tmpIsCardControlsEnabled = _tmp_2 != 0;
        final boolean _tmpIsFiservCardhubEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFiservCardhubEnabled);
        _tmpIsFiservCardhubEnabled = _tmp_3 != 0;
        final boolean _tmpIsPushNotificationsEnabled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPushNotificationsEnabled);
        _tmpIsPushNotificationsEnabled = _tmp_4 != 0;
        final boolean _tmpIsEStatementsEnabled;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEStatementsEnabled);
        _tmpIsEStatementsEnabled = _tmp_5 != 0;
        final boolean _tmpIsMoneyDesktopEnabled;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMoneyDesktopEnabled);
        _tmpIsMoneyDesktopEnabled = _tmp_6 != 0;
        final String _tmpMoneyDesktopFeatureLabel;
        // isNull is checked before getString so a NULL column gives a Java null in the entity,
        // mirroring the bindNull branch on the write side.
        if (_cursor.isNull(_cursorIndexOfMoneyDesktopFeatureLabel)) {
          _tmpMoneyDesktopFeatureLabel = null;
        } else {
          _tmpMoneyDesktopFeatureLabel = _cursor.getString(_cursorIndexOfMoneyDesktopFeatureLabel);
        }
        final boolean _tmpIsDreamPointsWebviewEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDreamPointsWebviewEnabled);
        _tmpIsDreamPointsWebviewEnabled = _tmp_7 != 0;
        final String _tmpDreamPointsWebviewUrl;
        if (_cursor.isNull(_cursorIndexOfDreamPointsWebviewUrl)) {
          _tmpDreamPointsWebviewUrl = null;
        } else {
          _tmpDreamPointsWebviewUrl = _cursor.getString(_cursorIndexOfDreamPointsWebviewUrl);
        }
        final boolean _tmpIsDreamPointsSsoEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDreamPointsSsoEnabled);
        _tmpIsDreamPointsSsoEnabled = _tmp_8 != 0;
        final String _tmpDreamPointsLabel;
        if (_cursor.isNull(_cursorIndexOfDreamPointsLabel)) {
          _tmpDreamPointsLabel = null;
        } else {
          _tmpDreamPointsLabel = _cursor.getString(_cursorIndexOfDreamPointsLabel);
        }
        final boolean _tmpIsMessageCenterEsignEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfMessageCenterEsignEnabled);
        _tmpIsMessageCenterEsignEnabled = _tmp_9 != 0;
        final boolean _tmpIsFisScorecardRewardsEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFisScorecardRewardsEnabled);
        _tmpIsFisScorecardRewardsEnabled = _tmp_10 != 0;
        final boolean _tmpIsCreditScoreEnabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfCreditScoreEnabled);
        _tmpIsCreditScoreEnabled = _tmp_11 != 0;
        final String _tmpMoreMenuHeadings;
        if (_cursor.isNull(_cursorIndexOfMoreMenuHeadings)) {
          _tmpMoreMenuHeadings = null;
        } else {
          _tmpMoreMenuHeadings = _cursor.getString(_cursorIndexOfMoreMenuHeadings);
        }
        final String _tmpMoreMenuItems;
        if (_cursor.isNull(_cursorIndexOfMoreMenuItems)) {
          _tmpMoreMenuItems = null;
        } else {
          _tmpMoreMenuItems = _cursor.getString(_cursorIndexOfMoreMenuItems);
        }
        final String _tmpEsignModal;
        if (_cursor.isNull(_cursorIndexOfEsignModal)) {
          _tmpEsignModal = null;
        } else {
          _tmpEsignModal = _cursor.getString(_cursorIndexOfEsignModal);
        }
        final String _tmpPuckButtons;
        if (_cursor.isNull(_cursorIndexOfPuckButtons)) {
          _tmpPuckButtons = null;
        } else {
          _tmpPuckButtons = _cursor.getString(_cursorIndexOfPuckButtons);
        }
        final boolean _tmpIsSelfEnrollmentEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfSelfEnrollmentEnabled);
        _tmpIsSelfEnrollmentEnabled = _tmp_12 != 0;
        final boolean _tmpIsGliaEnabled;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsGliaEnabled);
        _tmpIsGliaEnabled = _tmp_13 != 0;
        final String _tmpGliaApiKeyId;
        if (_cursor.isNull(_cursorIndexOfGliaApiKeyId)) {
          _tmpGliaApiKeyId = null;
        } else {
          _tmpGliaApiKeyId = _cursor.getString(_cursorIndexOfGliaApiKeyId);
        }
        final String _tmpGliaApiKeySecret;
        if (_cursor.isNull(_cursorIndexOfGliaApiKeySecret)) {
          _tmpGliaApiKeySecret = null;
        } else {
          _tmpGliaApiKeySecret = _cursor.getString(_cursorIndexOfGliaApiKeySecret);
        }
        final String _tmpGliaSiteId;
        if (_cursor.isNull(_cursorIndexOfGliaSiteId)) {
          _tmpGliaSiteId = null;
        } else {
          _tmpGliaSiteId = _cursor.getString(_cursorIndexOfGliaSiteId);
        }
        final String _tmpGliaQueueId;
        if (_cursor.isNull(_cursorIndexOfGliaQueueId)) {
          _tmpGliaQueueId = null;
        } else {
          _tmpGliaQueueId = _cursor.getString(_cursorIndexOfGliaQueueId);
        }
        final boolean _tmpIsDarkModeEnabled;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfDarkModeEnabled);
        _tmpIsDarkModeEnabled = _tmp_14 != 0;
        final int _tmpId;
        // The key is read as an int to match the int the entity constructor takes, although the
        // adapters bind it with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpLoadedOnDate;
        final String _tmp_15;
        // The date column is read as nullable text and then handed to ConverterDate, which decides
        // what a null string becomes.
        if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfLoadedOnDate);
        }
        _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_15);
        // Arguments follow the constructor order: id and date first, then the flags and strings in
        // column order. Adjacent parameters of the same type, such as two booleans, would compile
        // even if swapped, so this order must be checked by hand.
        _result = new EnabledFeatures(_tmpId,_tmpLoadedOnDate,_tmpIsBillPayLinkEnabled,_tmpIsPayAnyoneEnabled,_tmpIsCardControlsEnabled,_tmpIsFiservCardhubEnabled,_tmpIsPushNotificationsEnabled,_tmpIsEStatementsEnabled,_tmpIsMoneyDesktopEnabled,_tmpMoneyDesktopFeatureLabel,_tmpIsDreamPointsWebviewEnabled,_tmpDreamPointsWebviewUrl,_tmpIsDreamPointsSsoEnabled,_tmpDreamPointsLabel,_tmpIsMessageCenterEsignEnabled,_tmpIsFisScorecardRewardsEnabled,_tmpIsCreditScoreEnabled,_tmpMoreMenuHeadings,_tmpMoreMenuItems,_tmpEsignModal,_tmpPuckButtons,_tmpIsSelfEnrollmentEnabled,_tmpIsGliaEnabled,_tmpGliaApiKeyId,_tmpGliaApiKeySecret,_tmpGliaSiteId,_tmpGliaQueueId,_tmpIsDarkModeEnabled);
      } else {
        // No matching row gives null; callers must handle a missing settings row instead of
        // expecting a default object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the RoomSQLiteQuery to Room's shared pool; _statement must not be used after this
      // line.
      _statement.release();
    }
  }

  /**
   * Observable read: the returned LiveData reruns the same single-row query each time
   * tblEnabledFeatures is invalidated, so observers receive the new row after
   * insertEnabledFeatures or updateEnabledFeatures commits.
   */
  @Override
  public androidx.lifecycle.LiveData<EnabledFeatures> getLiveEnabledFeatures() {
    // Same fixed key as the blocking read, so both paths always see the same row.
    final String _sql = "SELECT * FROM tblEnabledFeatures WHERE _id = 0";
    // Acquired once and reused by every rerun of call() below, which is why call() closes only the
    // cursor and leaves the statement alone.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which writes trigger a refresh; the false
    // flag marks the query as not needing to run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"tblEnabledFeatures"}, false, new Callable<EnabledFeatures>() {
      @Override
      @Nullable
      public EnabledFeatures call() throws Exception {
        // Runs on each refresh, off the main thread through Room's LiveData machinery, so this
        // path has no assertNotSuspendingTransaction check.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name again on every refresh, so a schema change shows up as
          // an exception here and in the blocking read alike.
          final int _cursorIndexOfBillPayLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_bill_pay_link");
          final int _cursorIndexOfPayAnyoneEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_pay_anyone");
          final int _cursorIndexOfCardControlsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_card_controls");
          final int _cursorIndexOfFiservCardhubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_fiserv_cardhub");
          final int _cursorIndexOfPushNotificationsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_push_notifications");
          final int _cursorIndexOfEStatementsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_estatements");
          final int _cursorIndexOfMoneyDesktopEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_money_desktop");
          final int _cursorIndexOfMoneyDesktopFeatureLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "money_desktop_feature_label");
          final int _cursorIndexOfDreamPointsWebviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_dreampoints_webview");
          final int _cursorIndexOfDreamPointsWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dreampoints_webview_url");
          final int _cursorIndexOfDreamPointsSsoEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_dreampoints_sso");
          final int _cursorIndexOfDreamPointsLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "dreampoints_feature_label");
          final int _cursorIndexOfMessageCenterEsignEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_message_center_esign");
          final int _cursorIndexOfFisScorecardRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_fis_scorecard_rewards");
          final int _cursorIndexOfCreditScoreEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_credit_scores");
          final int _cursorIndexOfMoreMenuHeadings = CursorUtil.getColumnIndexOrThrow(_cursor, "more_menu_headings");
          final int _cursorIndexOfMoreMenuItems = CursorUtil.getColumnIndexOrThrow(_cursor, "more_menu_items");
          final int _cursorIndexOfEsignModal = CursorUtil.getColumnIndexOrThrow(_cursor, "esign_modal");
          final int _cursorIndexOfPuckButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "puck_buttons");
          final int _cursorIndexOfSelfEnrollmentEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_self_enrollment");
          final int _cursorIndexOfIsGliaEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_enabled");
          final int _cursorIndexOfGliaApiKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_api_key_id");
          final int _cursorIndexOfGliaApiKeySecret = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_api_key_secret");
          final int _cursorIndexOfGliaSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_site_id");
          final int _cursorIndexOfGliaQueueId = CursorUtil.getColumnIndexOrThrow(_cursor, "glia_queue_id");
          final int _cursorIndexOfDarkModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_dark_mode_appearance");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLoadedOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loaded_on_date");
          final EnabledFeatures _result;
          // Same mapping as getEnabledFeatures; the two copies must be changed together when a
          // column is added or removed.
          if (_cursor.moveToFirst()) {
            final boolean _tmpIsBillPayLinkEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBillPayLinkEnabled);
            // Nonzero means true, matching the 1 or 0 written by both adapters.
            _tmpIsBillPayLinkEnabled = _tmp != 0;
            final boolean _tmpIsPayAnyoneEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPayAnyoneEnabled);
            _tmpIsPayAnyoneEnabled = _tmp_1 != 0;
            final boolean _tmpIsCardControlsEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCardControlsEnabled);
            _tmpIsCardControlsEnabled = _tmp_2 != 0;
            final boolean _tmpIsFiservCardhubEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfFiservCardhubEnabled);
            _tmpIsFiservCardhubEnabled = _tmp_3 != 0;
            final boolean _tmpIsPushNotificationsEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPushNotificationsEnabled);
            _tmpIsPushNotificationsEnabled = _tmp_4 != 0;
            final boolean _tmpIsEStatementsEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfEStatementsEnabled);
            _tmpIsEStatementsEnabled = _tmp_5 != 0;
            final boolean _tmpIsMoneyDesktopEnabled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfMoneyDesktopEnabled);
            _tmpIsMoneyDesktopEnabled = _tmp_6 != 0;
            final String _tmpMoneyDesktopFeatureLabel;
            // Null-safe text read, the same as in the blocking path.
            if (_cursor.isNull(_cursorIndexOfMoneyDesktopFeatureLabel)) {
              _tmpMoneyDesktopFeatureLabel = null;
            } else {
              _tmpMoneyDesktopFeatureLabel = _cursor.getString(_cursorIndexOfMoneyDesktopFeatureLabel);
            }
            final boolean _tmpIsDreamPointsWebviewEnabled;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDreamPointsWebviewEnabled);
            _tmpIsDreamPointsWebviewEnabled = _tmp_7 != 0;
            final String _tmpDreamPointsWebviewUrl;
            if (_cursor.isNull(_cursorIndexOfDreamPointsWebviewUrl)) {
              _tmpDreamPointsWebviewUrl = null;
            } else {
              _tmpDreamPointsWebviewUrl = _cursor.getString(_cursorIndexOfDreamPointsWebviewUrl);
            }
            final boolean _tmpIsDreamPointsSsoEnabled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDreamPointsSsoEnabled);
            _tmpIsDreamPointsSsoEnabled = _tmp_8 != 0;
            final String _tmpDreamPointsLabel;
            if (_cursor.isNull(_cursorIndexOfDreamPointsLabel)) {
              _tmpDreamPointsLabel = null;
            } else {
              _tmpDreamPointsLabel = _cursor.getString(_cursorIndexOfDreamPointsLabel);
            }
            final boolean _tmpIsMessageCenterEsignEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfMessageCenterEsignEnabled);
            _tmpIsMessageCenterEsignEnabled = _tmp_9 != 0;
            final boolean _tmpIsFisScorecardRewardsEnabled;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfFisScorecardRewardsEnabled);
            _tmpIsFisScorecardRewardsEnabled = _tmp_10 != 0;
            final boolean _tmpIsCreditScoreEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfCreditScoreEnabled);
            _tmpIsCreditScoreEnabled = _tmp_11 != 0;
            final String _tmpMoreMenuHeadings;
            if (_cursor.isNull(_cursorIndexOfMoreMenuHeadings)) {
              _tmpMoreMenuHeadings = null;
            } else {
              _tmpMoreMenuHeadings = _cursor.getString(_cursorIndexOfMoreMenuHeadings);
            }
            final String _tmpMoreMenuItems;
            if (_cursor.isNull(_cursorIndexOfMoreMenuItems)) {
              _tmpMoreMenuItems = null;
            } else {
              _tmpMoreMenuItems = _cursor.getString(_cursorIndexOfMoreMenuItems);
            }
            final String _tmpEsignModal;
            if (_cursor.isNull(_cursorIndexOfEsignModal)) {
              _tmpEsignModal = null;
            } else {
              _tmpEsignModal = _cursor.getString(_cursorIndexOfEsignModal);
            }
            final String _tmpPuckButtons;
            if (_cursor.isNull(_cursorIndexOfPuckButtons)) {
              _tmpPuckButtons = null;
            } else {
              _tmpPuckButtons = _cursor.getString(_cursorIndexOfPuckButtons);
            }
            final boolean _tmpIsSelfEnrollmentEnabled;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfSelfEnrollmentEnabled);
            _tmpIsSelfEnrollmentEnabled = _tmp_12 != 0;
            final boolean _tmpIsGliaEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsGliaEnabled);
            _tmpIsGliaEnabled = _tmp_13 != 0;
            final String _tmpGliaApiKeyId;
            if (_cursor.isNull(_cursorIndexOfGliaApiKeyId)) {
              _tmpGliaApiKeyId = null;
            } else {
              _tmpGliaApiKeyId = _cursor.getString(_cursorIndexOfGliaApiKeyId);
            }
            final String _tmpGliaApiKeySecret;
            if (_cursor.isNull(_cursorIndexOfGliaApiKeySecret)) {
              _tmpGliaApiKeySecret = null;
            } else {
              _tmpGliaApiKeySecret = _cursor.getString(_cursorIndexOfGliaApiKeySecret);
            }
            final String _tmpGliaSiteId;
            if (_cursor.isNull(_cursorIndexOfGliaSiteId)) {
              _tmpGliaSiteId = null;
            } else {
              _tmpGliaSiteId = _cursor.getString(_cursorIndexOfGliaSiteId);
            }
            final String _tmpGliaQueueId;
            if (_cursor.isNull(_cursorIndexOfGliaQueueId)) {
              _tmpGliaQueueId = null;
            } else {
              _tmpGliaQueueId = _cursor.getString(_cursorIndexOfGliaQueueId);
            }
            final boolean _tmpIsDarkModeEnabled;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfDarkModeEnabled);
            _tmpIsDarkModeEnabled = _tmp_14 != 0;
            final int _tmpId;
            // Read as int to match the entity constructor, as in the blocking read.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Date _tmpLoadedOnDate;
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfLoadedOnDate)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfLoadedOnDate);
            }
            // Same date conversion as the blocking read, so both paths build equal objects from
            // the same row.
            _tmpLoadedOnDate = ConverterDate.fromTimeStamp(_tmp_15);
            // Constructor order again puts id and date first; it must match the blocking read's
            // call exactly.
            _result = new EnabledFeatures(_tmpId,_tmpLoadedOnDate,_tmpIsBillPayLinkEnabled,_tmpIsPayAnyoneEnabled,_tmpIsCardControlsEnabled,_tmpIsFiservCardhubEnabled,_tmpIsPushNotificationsEnabled,_tmpIsEStatementsEnabled,_tmpIsMoneyDesktopEnabled,_tmpMoneyDesktopFeatureLabel,_tmpIsDreamPointsWebviewEnabled,_tmpDreamPointsWebviewUrl,_tmpIsDreamPointsSsoEnabled,_tmpDreamPointsLabel,_tmpIsMessageCenterEsignEnabled,_tmpIsFisScorecardRewardsEnabled,_tmpIsCreditScoreEnabled,_tmpMoreMenuHeadings,_tmpMoreMenuItems,_tmpEsignModal,_tmpPuckButtons,_tmpIsSelfEnrollmentEnabled,_tmpIsGliaEnabled,_tmpGliaApiKeyId,_tmpGliaApiKeySecret,_tmpGliaSiteId,_tmpGliaQueueId,_tmpIsDarkModeEnabled);
          } else {
            // A missing row is delivered to observers as a null value rather than skipped, so
            // observers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          // Closes only this run's cursor; the statement stays acquired for later refreshes.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is finalized by the garbage
      // collector, since no refresh ever releases it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Inserts or replaces the settings row inside a transaction; the commit is marked only after the
   * insert returns, so an exception rolls the write back.
   */
  @Override
  public void insertEnabledFeatures(final EnabledFeatures enabledFeatures) {
    // Same check as the blocking read, applied before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter takes its shared statement, binds all 28 values through the bind method above
      // and executes the insert.
      __insertionAdapterOfEnabledFeatures.insert(enabledFeatures);
      // Marks the transaction for commit; if the insert throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when setTransactionSuccessful was reached; a
      // committed write invalidates tblEnabledFeatures and refreshes any live query.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row whose _id equals the entity's id inside a transaction; if no such row
   * exists nothing is written and no error is raised.
   */
  @Override
  public void updateEnabledFeatures(final EnabledFeatures enabledFeatures) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here, so the caller cannot
      // tell a missed update from a successful one.
      __updateAdapterOfEnabledFeatures.handle(enabledFeatures);
      // Reached only when the update did not throw; an ABORT conflict skips it and the transaction
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case; the table is invalidated only when the transaction
      // commits.
      __db.endTransaction();
    }
  }
}
