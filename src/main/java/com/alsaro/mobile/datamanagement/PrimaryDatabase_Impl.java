/*
 * Creates, drops, checks and empties the app's local SQLite schema of thirty-three tables, and
 * hands out one lazily built DAO per getter. Opening goes through createOpenHelper. Its
 * RoomOpenHelper delegate builds the tables on a new file, drops them on a destructive migration,
 * and checks the tables it finds against the column layouts set out here. The same table names
 * have to stay in step across createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, because each of them lists the tables on its own.
 * The DAO getters all lock on this instance and pass it to each DAO they build, so every DAO
 * shares one database object.
 */
package com.alsaro.mobile.datamanagement;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alsaro.mobile.analytics.analyticsmeta.AnalyticsMetaDao;
import com.alsaro.mobile.analytics.analyticsmeta.AnalyticsMetaDao_Impl;
import com.alsaro.mobile.analytics.event.EventDao;
import com.alsaro.mobile.analytics.event.EventDao_Impl;
import com.alsaro.mobile.datamanagement.NudgeData.NudgeDataDao;
import com.alsaro.mobile.datamanagement.NudgeData.NudgeDataDao_Impl;
import com.alsaro.mobile.datamanagement.applinking.AppLinkingDao;
import com.alsaro.mobile.datamanagement.applinking.AppLinkingDao_Impl;
import com.alsaro.mobile.datamanagement.authenticateddevice.AuthenticatedDeviceDao;
import com.alsaro.mobile.datamanagement.authenticateddevice.AuthenticatedDeviceDao_Impl;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfigDao;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfigDao_Impl;
import com.alsaro.mobile.datamanagement.cufeature.CuFeatureDao;
import com.alsaro.mobile.datamanagement.cufeature.CuFeatureDao_Impl;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethodDao;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethodDao_Impl;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentDao;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentDao_Impl;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfileDao;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfileDao_Impl;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeaturesDao;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeaturesDao_Impl;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementsDataDao;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementsDataDao_Impl;
import com.alsaro.mobile.datamanagement.homepage.BannerDao;
import com.alsaro.mobile.datamanagement.homepage.BannerDao_Impl;
import com.alsaro.mobile.datamanagement.homepage.HomeLinkDao;
import com.alsaro.mobile.datamanagement.homepage.HomeLinkDao_Impl;
import com.alsaro.mobile.datamanagement.homepage.HomepageDao;
import com.alsaro.mobile.datamanagement.homepage.HomepageDao_Impl;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenuDao_Impl;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenuDao_Impl;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavHomeMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavHomeMenuDao_Impl;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenuDao_Impl;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoneyDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoneyDao_Impl;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavOpenAccountDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavOpenAccountDao_Impl;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMappingDao;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMappingDao_Impl;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMapDao;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMapDao_Impl;
import com.alsaro.mobile.datamanagement.navwidgets.NavWidgetsDao;
import com.alsaro.mobile.datamanagement.navwidgets.NavWidgetsDao_Impl;
import com.alsaro.mobile.datamanagement.olbdata.OlbDataDao;
import com.alsaro.mobile.datamanagement.olbdata.OlbDataDao_Impl;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingDao;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingDao_Impl;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingIntroDao;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingIntroDao_Impl;
import com.alsaro.mobile.datamanagement.profiledata.ProfileDataDao;
import com.alsaro.mobile.datamanagement.profiledata.ProfileDataDao_Impl;
import com.alsaro.mobile.datamanagement.rdc.RdcDataDao;
import com.alsaro.mobile.datamanagement.rdc.RdcDataDao_Impl;
import com.alsaro.mobile.datamanagement.regulatoryinfo.RegulatoryInfoDao;
import com.alsaro.mobile.datamanagement.regulatoryinfo.RegulatoryInfoDao_Impl;
import com.alsaro.mobile.datamanagement.socialmedia.SocialMediaDao;
import com.alsaro.mobile.datamanagement.socialmedia.SocialMediaDao_Impl;
import com.alsaro.mobile.datamanagement.twofactor.ConfirmationTokenDao;
import com.alsaro.mobile.datamanagement.twofactor.ConfirmationTokenDao_Impl;
import com.alsaro.mobile.mobilealerts.NonPersistentAlertDao;
import com.alsaro.mobile.mobilealerts.NonPersistentAlertDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass that fills in the abstract hooks of PrimaryDatabase and RoomDatabase: building
 * the open helper, setting up change tracking, clearing data, listing the type converters and
 * auto-migrations, and the DAO getters. RoomDatabase calls createOpenHelper and
 * createInvalidationTracker while it sets itself up. The remaining methods run when callers invoke
 * them.
 */
public final class PrimaryDatabase_Impl extends PrimaryDatabase {
    /**
     * Lazily created DAO cache, one field per getter below. Each field starts null and is written
     * at most once, inside synchronized(this). It is volatile so that a thread taking the unlocked
     * fast path sees a fully built DAO and never a half-constructed one.
     */
    private volatile OlbDataDao _olbDataDao;

    private volatile HomepageDao _homepageDao;

    private volatile BannerDao _bannerDao;

    private volatile HomeLinkDao _homeLinkDao;

    private volatile CuFeatureDao _cuFeatureDao;

    private volatile EventDao _eventDao;

    private volatile AnalyticsMetaDao _analyticsMetaDao;

    private volatile NudgeDataDao _nudgeDataDao;

    private volatile ProfileDataDao _profileDataDao;

    private volatile NonPersistentAlertDao _nonPersistentAlertDao;

    /**
     * Read and written only by cuSpecificAuthMethodsDao(). That getter's name has an extra s that
     * this field and its type lack, so callers must use the plural getter name.
     */
    private volatile CuSpecificAuthMethodDao _cuSpecificAuthMethodDao;

    private volatile DaonEnrollmentDao _daonEnrollmentDao;

    private volatile DaonProfileDao _daonProfileDao;

    private volatile AuthenticatedDeviceDao _authenticatedDeviceDao;

    private volatile ConfirmationTokenDao _confirmationTokenDao;

    private volatile EnabledFeaturesDao _enabledFeaturesDao;

    private volatile CardControlsConfigDao _cardControlsConfigDao;

    private volatile EStatementsDataDao _eStatementsDataDao;

    private volatile RdcDataDao _rdcDataDao;

    private volatile RegulatoryInfoDao _regulatoryInfoDao;

    private volatile AppLinkingDao _appLinkingDao;

    private volatile SocialMediaDao _socialMediaDao;

    private volatile NavModuleMapDao _navModuleMapDao;

    private volatile ModuleMappingDao _moduleMappingDao;

    private volatile NavMoreMenuDao _navMoreMenuDao;

    private volatile NavMoveMoneyDao _navMoveMoneyDao;

    private volatile NavHomeMenuDao _navHomeMenuDao;

    private volatile NavContextualMenuDao _navContextualMenuDao;

    private volatile OnboardingDao _onboardingDao;

    private volatile OnboardingIntroDao _onboardingIntroDao;

    private volatile NavOpenAccountDao _navOpenAccountDao;

    private volatile NavWidgetsDao _navWidgetsDao;

    /**
     * Last of the thirty-three cache fields. Adding a DAO takes a new field, a getter built the
     * same way, and an entry in getRequiredTypeConverters, or the converter check will not cover
     * it.
     */
    private volatile NavCardCenterMenuDao _navCardCenterMenuDao;

    /**
     * Builds the SupportSQLiteOpenHelper that RoomDatabase uses for every connection. The
     * RoomOpenHelper callback wraps the anonymous delegate below together with two hash strings.
     * The first string equals the identity hash that createAllTables writes into
     * room_master_table, and RoomOpenHelper compares the stored value against it when it opens a
     * file. So whenever the schema changes, the string here and the string in that INSERT have to
     * change together.
     */
    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // The number given to the delegate is the schema version. RoomOpenHelper compares it with
        // the version stored in the file to choose between creating tables, running migrations, or
        // doing nothing.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(99) {
            // Runs on a file that has no tables yet, and again right after dropAllTables during a
            // destructive migration. Every statement uses IF NOT EXISTS, so a table already
            // present is kept with whatever columns it has, and only onValidateSchema would notice
            // a difference. The order of the statements is free, because no table declares foreign
            // keys or indices.
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Shows the common layout: flag and count columns are INTEGER NOT NULL and must
                // always get a value, and TEXT columns accept null. _id is a plain INTEGER primary
                // key without AUTOINCREMENT, so it aliases SQLite's rowid. A second row written
                // with _id 1 therefore collides with the first, and the DAO's conflict strategy
                // decides the outcome.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblOlbData` (`olb_api_key` TEXT, `olb_api_blocked` INTEGER NOT NULL, `olb_api_title` TEXT, `olb_api_text` TEXT, `olb_api_branch` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // loaded_on_date is nullable TEXT here and in most single-record tables. The
                // schema stores whatever text is written and does no date checking or conversion.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblHomepage` (`facebook_url` TEXT, `twitter_url` TEXT, `youtube_url` TEXT, `linkedin_url` TEXT, `instagram_url` TEXT, `show_mop_link` INTEGER NOT NULL, `mop_link_url` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // tblBanner and tblHomeLink have a NOT NULL position column and a nullable
                // unique_id, but no UNIQUE constraint. Any ordering of positions or distinctness
                // of unique_id values depends entirely on what gets written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblBanner` (`_id` INTEGER NOT NULL, `image_url` TEXT, `link_type` TEXT, `link_url` TEXT, `branch_info` TEXT, `position` INTEGER NOT NULL, `unique_id` TEXT, `require_auth` TEXT, `app_id` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblHomeLink` (`_id` INTEGER NOT NULL, `font_family` TEXT, `icon_name` TEXT, `icon_codepoint` TEXT, `icon_char` TEXT, `label` TEXT, `link_type` TEXT, `link_url` TEXT, `feature_name` TEXT, `position` INTEGER NOT NULL, `unique_id` TEXT, PRIMARY KEY(`_id`))");
                // The two password length bounds are independent INTEGER NOT NULL columns. Nothing
                // in the schema requires min_password_length to be at most max_password_length, so
                // a row holding 12 and 8 is accepted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblCuFeature` (`complex_password_required` INTEGER NOT NULL, `min_password_length` INTEGER NOT NULL, `max_password_length` INTEGER NOT NULL, `allow_jump_accounts` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // tblEvent is the only table whose key is declared AUTOINCREMENT, written on the
                // column itself. SQLite then picks each new _id above the highest value ever used,
                // which it records in sqlite_sequence. After rows 1 to 5 are deleted, the next
                // insert still gets 6, not 1.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblEvent` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_type` TEXT, `event_name` TEXT, `event_id` TEXT, `time` TEXT, `event_uuid` TEXT)");
                // Besides _id, only is_store_deployment and version_code are NOT NULL. Every other
                // column, the version name included, may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblAnalyticsMeta` (`_id` INTEGER NOT NULL, `last_submission_time` TEXT, `device_guid` TEXT, `app_id` TEXT, `app_identifier` TEXT, `app_name` TEXT, `cuid` TEXT, `screen_resolution` TEXT, `is_store_deployment` INTEGER NOT NULL, `version_name` TEXT, `version_code` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // Holds two parallel sets of enable flag, package name and store URL, the second
                // set with payanyone_ prefixes, plus four nullable TEXT columns for dialog
                // wording. Its three flags are INTEGER NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblAppLinking` (`enable_app_link` INTEGER NOT NULL, `package_name` TEXT, `store_url` TEXT, `payanyone_enable_app_link` INTEGER NOT NULL, `payanyone_package_name` TEXT, `payanyone_store_url` TEXT, `payanyone_force_app_usage` INTEGER NOT NULL, `payanyone_modal_heading` TEXT, `payanyone_modal_body` TEXT, `payanyone_primary_button_label` TEXT, `payanyone_secondary_button_label` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblCuSpecificAuthMethod` (`auth_methods` INTEGER NOT NULL, `daon_user_agreement_heading` TEXT, `daon_user_agreement_content` TEXT, `daon_user_agreement_version` INTEGER NOT NULL, `accepted_user_agreement_version` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // Nine INTEGER NOT NULL status columns besides _id. profile_id is the only
                // nullable identifier, so a row can exist with every flag set and no profile.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblDaonEnrollment` (`profile_id` TEXT, `pin_enrolled` INTEGER NOT NULL, `face_enrolled` INTEGER NOT NULL, `voice_enrolled` INTEGER NOT NULL, `fingerprint_enrolled` INTEGER NOT NULL, `preferred_auth_method` INTEGER NOT NULL, `device_enrolled_for_daon` INTEGER NOT NULL, `daon_service_unavailable` INTEGER NOT NULL, `reenrollment_required` INTEGER NOT NULL, `profile_locked` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblDaonProfile` (`profile_id` TEXT, `user_enrolled` INTEGER NOT NULL, `device_ids` TEXT, `reenrollment_required` INTEGER NOT NULL, `profile_locked` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // The widest table, with 28 columns. Adding a column means extending this
                // statement, the 28-entry map in onValidateSchema and the version handed to the
                // delegate together. If they disagree, validation reports the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblEnabledFeatures` (`enable_bill_pay_link` INTEGER NOT NULL, `enable_pay_anyone` INTEGER NOT NULL, `enable_card_controls` INTEGER NOT NULL, `enable_fiserv_cardhub` INTEGER NOT NULL, `enable_push_notifications` INTEGER NOT NULL, `enable_estatements` INTEGER NOT NULL, `enable_money_desktop` INTEGER NOT NULL, `money_desktop_feature_label` TEXT, `enable_dreampoints_webview` INTEGER NOT NULL, `dreampoints_webview_url` TEXT, `enable_dreampoints_sso` INTEGER NOT NULL, `dreampoints_feature_label` TEXT, `enable_message_center_esign` INTEGER NOT NULL, `enable_fis_scorecard_rewards` INTEGER NOT NULL, `enable_credit_scores` INTEGER NOT NULL, `more_menu_headings` TEXT, `more_menu_items` TEXT, `esign_modal` TEXT, `puck_buttons` TEXT, `enable_self_enrollment` INTEGER NOT NULL, `glia_enabled` INTEGER NOT NULL, `glia_api_key_id` TEXT, `glia_api_key_secret` TEXT, `glia_site_id` TEXT, `glia_queue_id` TEXT, `enable_dark_mode_appearance` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // Six INTEGER NOT NULL columns mixed with twelve nullable TEXT columns.
                // authorized_transaction_threshold is stored as an integer, so any fractional
                // amount has to be converted before it is written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblCardControlsConfig` (`logo` TEXT, `description` TEXT, `lost_heading` TEXT, `lost_html` TEXT, `phone` TEXT, `show_recent_transactions` INTEGER NOT NULL, `show_push_notifications_more_info` INTEGER NOT NULL, `push_notifications_more_info_heading` TEXT, `push_notifications_more_info_body` TEXT, `authorized_transactions` INTEGER NOT NULL, `authorized_transaction_threshold` INTEGER NOT NULL, `card_not_present` INTEGER NOT NULL, `foreign_transaction` INTEGER NOT NULL, `feature_banner_image` TEXT, `feature_heading` TEXT, `feature_description` TEXT, `debit_card_image` TEXT, `credit_card_image` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblEStatementsData` (`eStatements_logo_url` TEXT, `feature_banner_image` TEXT, `feature_heading` TEXT, `eStatements_feature_desc` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // Each status message has its own nullable TEXT column. is_rdc_blocked,
                // show_limits and show_tips are the only NOT NULL columns apart from _id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblRdcData` (`is_rdc_blocked` INTEGER NOT NULL, `rdc_logo_url` TEXT, `rdc_deactivated` TEXT, `rdc_unregistered` TEXT, `rdc_pending` TEXT, `rdc_accepted` TEXT, `rdc_rejected` TEXT, `rdc_mismatch` TEXT, `rdc_tips` TEXT, `rdc_success` TEXT, `rdc_check_history` TEXT, `rdc_no_deposit_accounts` TEXT, `control_id` TEXT, `show_limits` INTEGER NOT NULL, `show_tips` INTEGER NOT NULL, `feature_banner_image` TEXT, `enrollment_type` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblRegulatoryInfo` (`regulatory_info` TEXT, `rich_text` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblSocialMedia` (`facebook_link` TEXT, `twitter_link` TEXT, `youtube_link` TEXT, `linkedin_Link` TEXT, `instagram_link` TEXT, `googleplus_link` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // tblNavModuleMap and tblOnboarding have only _id and loaded_on_date, so a row
                // holds nothing beyond a key and a text stamp.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavModuleMap` (`_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // tblModuleMapping is keyed by a TEXT NOT NULL _key instead of an integer _id.
                // SQLite backs a non-integer primary key with its own unique index, so two rows
                // with the same _key string collide.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblModuleMapping` (`_key` TEXT NOT NULL, `description` TEXT, `active` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`_key`))");
                // The five nav menu tables share one shape: a nullable menu_data TEXT, _id and
                // loaded_on_date. Their contents are opaque to the schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavMoreMenu` (`menu_data` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavMoveMoney` (`menu_data` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavHomeMenu` (`menu_data` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavContextualMenu` (`menu_data` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // _profileImage is the only BLOB column in the schema. member_number and the two
                // underscored or stored flags are NOT NULL, while image_type and member_name may
                // be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblProfileData` (`member_number` INTEGER NOT NULL, `_profileImage` BLOB, `image_type` TEXT, `member_configuration_is_stored` INTEGER NOT NULL, `member_name` TEXT, `_account_jumped` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblOnboarding` (`_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // Keyed by the TEXT NOT NULL _featureKey, like tblModuleMapping. A feature key can
                // appear in at most one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblOnboardingIntro` (`_featureKey` TEXT NOT NULL, `feature_name` TEXT, `feature_desc` TEXT, `icon_char` TEXT, `contents` TEXT, PRIMARY KEY(`_featureKey`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavOpenAccount` (`menu_data` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // tblNudge breaks the naming pattern: its key column is id, not _id. Its two date
                // columns are INTEGER NOT NULL, so dates go in as numbers, unlike the TEXT date
                // columns elsewhere.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNudge` (`id` INTEGER NOT NULL, `touchNudgeDate` INTEGER NOT NULL, `faceNudgeDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavWidgets` (`raw_json` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // A single-column table: a row is nothing but its _id, so whether a key is present
                // is the whole record.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNonPersistentAlert` (`_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // Holds two separate nullable menus, credit and debit, in one row beside _id and
                // loaded_on_date.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblNavCardCenterMenu` (`menu_credit` TEXT, `menu_debit` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // expiration_date is TEXT, so SQLite compares it by text collation and not as a
                // date unless the caller converts it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl2faConfirmationToken` (`_id` INTEGER NOT NULL, `confirmation_token` TEXT, `expiration_date` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblAuthenticatedDevice` (`cookie_name` TEXT, `cookie_domain` TEXT, `key` TEXT, `ticket` TEXT, `_id` INTEGER NOT NULL, `loaded_on_date` TEXT, PRIMARY KEY(`_id`))");
                // Room's bookkeeping table. It is not in the drop, clear or tracker lists, so
                // nothing in this class removes it. Destructive migration and clearAllTables leave
                // it in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id. Running createAllTables
                // again after a drop overwrites the stored identity hash instead of adding a
                // second row. The value must stay equal to the first hash string passed to
                // RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10343059198a11cc043b4e9624fb432d')");
            }

            // Called by RoomOpenHelper when a version change has no migration path and destructive
            // migration is allowed. createAllTables runs straight afterwards. IF EXISTS keeps the
            // sequence going when an older file lacks one of these tables, and every row in every
            // listed table is lost.
            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `tblOlbData`");
                _db.execSQL("DROP TABLE IF EXISTS `tblHomepage`");
                _db.execSQL("DROP TABLE IF EXISTS `tblBanner`");
                _db.execSQL("DROP TABLE IF EXISTS `tblHomeLink`");
                _db.execSQL("DROP TABLE IF EXISTS `tblCuFeature`");
                _db.execSQL("DROP TABLE IF EXISTS `tblEvent`");
                _db.execSQL("DROP TABLE IF EXISTS `tblAnalyticsMeta`");
                _db.execSQL("DROP TABLE IF EXISTS `tblAppLinking`");
                _db.execSQL("DROP TABLE IF EXISTS `tblCuSpecificAuthMethod`");
                _db.execSQL("DROP TABLE IF EXISTS `tblDaonEnrollment`");
                _db.execSQL("DROP TABLE IF EXISTS `tblDaonProfile`");
                _db.execSQL("DROP TABLE IF EXISTS `tblEnabledFeatures`");
                _db.execSQL("DROP TABLE IF EXISTS `tblCardControlsConfig`");
                _db.execSQL("DROP TABLE IF EXISTS `tblEStatementsData`");
                _db.execSQL("DROP TABLE IF EXISTS `tblRdcData`");
                _db.execSQL("DROP TABLE IF EXISTS `tblRegulatoryInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `tblSocialMedia`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavModuleMap`");
                _db.execSQL("DROP TABLE IF EXISTS `tblModuleMapping`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavMoreMenu`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavMoveMoney`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavHomeMenu`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavContextualMenu`");
                _db.execSQL("DROP TABLE IF EXISTS `tblProfileData`");
                _db.execSQL("DROP TABLE IF EXISTS `tblOnboarding`");
                _db.execSQL("DROP TABLE IF EXISTS `tblOnboardingIntro`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavOpenAccount`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNudge`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavWidgets`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNonPersistentAlert`");
                _db.execSQL("DROP TABLE IF EXISTS `tblNavCardCenterMenu`");
                _db.execSQL("DROP TABLE IF EXISTS `tbl2faConfirmationToken`");
                _db.execSQL("DROP TABLE IF EXISTS `tblAuthenticatedDevice`");
                // The callback list is read into a local before the null check so that the loop
                // works on one reference. mCallbacks may be null when the configuration supplied
                // no callbacks, and then nothing is notified.
                List<RoomDatabase.Callback> callbacks = mCallbacks;
                // Callbacks hear onDestructiveMigration only after every table is gone and before
                // createAllTables rebuilds them. A callback here sees an empty schema and cannot
                // yet write to the entity tables.
                if (callbacks != null) {
                    Iterator<RoomDatabase.Callback> iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        // Each registered callback is told in turn.
                        iterator.next().onDestructiveMigration(_db);
                    }
                }
            }

            // Invoked after createAllTables on a new file, and it only notifies the registered
            // callbacks. Apart from the room_master_table row, this class inserts no starting
            // data, so any seed rows must come from a callback.
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                // Same null-tolerant walk as in dropAllTables. With no callbacks configured,
                // creating the schema has no further effect.
                List<RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    Iterator<RoomDatabase.Callback> iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        // Each registered callback is told in turn.
                        iterator.next().onCreate(_db);
                    }
                }
            }

            // Runs each time a connection is opened, after any create or migration step has
            // finished. The order of the three steps matters: the connection is recorded, then
            // tracking is prepared, then callbacks hear about it.
            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                // Stores the open connection in RoomDatabase's mDatabase before anything else.
                // isOpen and code reached from callbacks therefore see a live database.
                mDatabase = _db;
                // Prepares the invalidation tracker on this connection before callbacks run, so
                // the tracker and the callbacks work with the same connection from the start.
                internalInitInvalidationTracker(_db);
                // Callbacks get onOpen only after the connection is stored and tracking is ready.
                // Without callbacks the method ends here.
                List<RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    Iterator<RoomDatabase.Callback> iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        // Each registered callback is told in turn.
                        iterator.next().onOpen(_db);
                    }
                }
            }

            // Runs before migrations alter tables.
            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                // Removes the sync triggers Room keeps for FTS tables. None of the tables declared
                // here is an FTS table, so it normally finds nothing to drop.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Left empty: there are no FTS tables or views whose triggers or definitions would
            // need restoring after a migration.
            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            // Checks each table in createAllTables order and returns at the first mismatch, so the
            // report names only that table even when several differ. TableInfo.equals compares the
            // table name, columns, foreign keys and indices. Columns are matched by name, so their
            // order in the file does not matter, but a change of type, nullability or key position
            // does. A false result makes RoomOpenHelper stop the open with the message built
            // below.
            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // The capacity 7 equals the number of columns added next. Each map key must be
                // exactly the column name given as the Column's first argument, with the same
                // letter case.
                final HashMap<String, TableInfo.Column> _columnsTblOlbData = new HashMap<String, TableInfo.Column>(7);
                // Column arguments are the name, the declared type, the not-null flag, the
                // position in the primary key (0 for non-key columns), the default value and the
                // origin. olb_api_key is nullable TEXT, hence false and 0.
                _columnsTblOlbData.put("olb_api_key", new TableInfo.Column("olb_api_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // olb_api_blocked is INTEGER NOT NULL in the CREATE statement, so its flag is
                // true. If this flag and the SQL disagree, validation fails on this table.
                _columnsTblOlbData.put("olb_api_blocked", new TableInfo.Column("olb_api_blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOlbData.put("olb_api_title", new TableInfo.Column("olb_api_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOlbData.put("olb_api_text", new TableInfo.Column("olb_api_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOlbData.put("olb_api_branch", new TableInfo.Column("olb_api_branch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // _id is the only key column, so its key position is 1. A composite key would
                // number its columns 1, 2 and so on in key order.
                _columnsTblOlbData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // The null default matches the absence of DEFAULT clauses in every CREATE
                // statement. Adding a DEFAULT in SQL without changing it here makes the layouts
                // differ.
                _columnsTblOlbData.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty because the CREATE statement declares no foreign keys. Every table here
                // uses the same empty sets.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblOlbData = new HashSet<TableInfo.ForeignKey>(0);
                // Empty because no CREATE INDEX is issued for this table. Adding one in SQL
                // requires adding a matching Index here too.
                final HashSet<TableInfo.Index> _indicesTblOlbData = new HashSet<TableInfo.Index>(0);
                // The expected layout, built from the values above and compared against what the
                // file actually holds.
                final TableInfo _infoTblOlbData = new TableInfo("tblOlbData", _columnsTblOlbData, _foreignKeysTblOlbData, _indicesTblOlbData);
                final TableInfo _existingTblOlbData = TableInfo.read(_db, "tblOlbData");
                // Comparison is one way in intent: any extra column found in the file also makes
                // the two unequal, not only a missing one.
                if (! _infoTblOlbData.equals(_existingTblOlbData)) {
                    // The message names the table, then the entity class in parentheses, then both
                    // layouts. The exact difference can be read off the Expected and Found text.
                    return new RoomOpenHelper.ValidationResult(false, "tblOlbData(com.alsaro.mobile.datamanagement.olbdata.OlbData).\n"
                            + " Expected:\n" + _infoTblOlbData + "\n"
                            + " Found:\n" + _existingTblOlbData);
                }
                // tblHomepage has 9 columns. show_mop_link is its only NOT NULL column besides
                // _id, and the five social URLs and mop_link_url are nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsTblHomepage = new HashMap<String, TableInfo.Column>(9);
                _columnsTblHomepage.put("facebook_url", new TableInfo.Column("facebook_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("twitter_url", new TableInfo.Column("twitter_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("youtube_url", new TableInfo.Column("youtube_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("linkedin_url", new TableInfo.Column("linkedin_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("instagram_url", new TableInfo.Column("instagram_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("show_mop_link", new TableInfo.Column("show_mop_link", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("mop_link_url", new TableInfo.Column("mop_link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomepage.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblHomepage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblHomepage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblHomepage = new TableInfo("tblHomepage", _columnsTblHomepage, _foreignKeysTblHomepage, _indicesTblHomepage);
                final TableInfo _existingTblHomepage = TableInfo.read(_db, "tblHomepage");
                if (! _infoTblHomepage.equals(_existingTblHomepage)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblHomepage(com.alsaro.mobile.datamanagement.homepage.Homepage).\n"
                            + " Expected:\n" + _infoTblHomepage + "\n"
                            + " Found:\n" + _existingTblHomepage);
                }
                // tblBanner has 9 columns, with _id listed first here as in its CREATE statement.
                // Position in the map does not affect the comparison. position is the only NOT
                // NULL column besides the key.
                final HashMap<String, TableInfo.Column> _columnsTblBanner = new HashMap<String, TableInfo.Column>(9);
                _columnsTblBanner.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("link_type", new TableInfo.Column("link_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("branch_info", new TableInfo.Column("branch_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("require_auth", new TableInfo.Column("require_auth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblBanner.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblBanner = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblBanner = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblBanner = new TableInfo("tblBanner", _columnsTblBanner, _foreignKeysTblBanner, _indicesTblBanner);
                final TableInfo _existingTblBanner = TableInfo.read(_db, "tblBanner");
                if (! _infoTblBanner.equals(_existingTblBanner)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblBanner(com.alsaro.mobile.datamanagement.homepage.Banner).\n"
                            + " Expected:\n" + _infoTblBanner + "\n"
                            + " Found:\n" + _existingTblBanner);
                }
                // tblHomeLink has 11 columns and, unlike most tables, no loaded_on_date. position
                // is NOT NULL and the eight descriptive fields are nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsTblHomeLink = new HashMap<String, TableInfo.Column>(11);
                _columnsTblHomeLink.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("font_family", new TableInfo.Column("font_family", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("icon_name", new TableInfo.Column("icon_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("icon_codepoint", new TableInfo.Column("icon_codepoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("icon_char", new TableInfo.Column("icon_char", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("link_type", new TableInfo.Column("link_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("feature_name", new TableInfo.Column("feature_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblHomeLink.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblHomeLink = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblHomeLink = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblHomeLink = new TableInfo("tblHomeLink", _columnsTblHomeLink, _foreignKeysTblHomeLink, _indicesTblHomeLink);
                final TableInfo _existingTblHomeLink = TableInfo.read(_db, "tblHomeLink");
                if (! _infoTblHomeLink.equals(_existingTblHomeLink)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblHomeLink(com.alsaro.mobile.datamanagement.homepage.HomeLink).\n"
                            + " Expected:\n" + _infoTblHomeLink + "\n"
                            + " Found:\n" + _existingTblHomeLink);
                }
                // tblCuFeature has 6 columns. Its four policy values are all INTEGER NOT NULL,
                // matching the CREATE statement, so null limits cannot be stored.
                final HashMap<String, TableInfo.Column> _columnsTblCuFeature = new HashMap<String, TableInfo.Column>(6);
                _columnsTblCuFeature.put("complex_password_required", new TableInfo.Column("complex_password_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuFeature.put("min_password_length", new TableInfo.Column("min_password_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuFeature.put("max_password_length", new TableInfo.Column("max_password_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuFeature.put("allow_jump_accounts", new TableInfo.Column("allow_jump_accounts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuFeature.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuFeature.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblCuFeature = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblCuFeature = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblCuFeature = new TableInfo("tblCuFeature", _columnsTblCuFeature, _foreignKeysTblCuFeature, _indicesTblCuFeature);
                final TableInfo _existingTblCuFeature = TableInfo.read(_db, "tblCuFeature");
                if (! _infoTblCuFeature.equals(_existingTblCuFeature)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblCuFeature(com.alsaro.mobile.datamanagement.cufeature.CuFeature).\n"
                            + " Expected:\n" + _infoTblCuFeature + "\n"
                            + " Found:\n" + _existingTblCuFeature);
                }
                // tblEvent has 6 columns. The Column data holds no AUTOINCREMENT marker, so _id is
                // checked only as INTEGER, not null and key position 1, and the keyword itself is
                // not compared here.
                final HashMap<String, TableInfo.Column> _columnsTblEvent = new HashMap<String, TableInfo.Column>(6);
                _columnsTblEvent.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEvent.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEvent.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEvent.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEvent.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEvent.put("event_uuid", new TableInfo.Column("event_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblEvent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblEvent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblEvent = new TableInfo("tblEvent", _columnsTblEvent, _foreignKeysTblEvent, _indicesTblEvent);
                final TableInfo _existingTblEvent = TableInfo.read(_db, "tblEvent");
                if (! _infoTblEvent.equals(_existingTblEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblEvent(com.alsaro.mobile.analytics.event.Event).\n"
                            + " Expected:\n" + _infoTblEvent + "\n"
                            + " Found:\n" + _existingTblEvent);
                }
                // tblAnalyticsMeta has 11 columns. is_store_deployment and version_code are the
                // only NOT NULL entries besides _id, as in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTblAnalyticsMeta = new HashMap<String, TableInfo.Column>(11);
                _columnsTblAnalyticsMeta.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("last_submission_time", new TableInfo.Column("last_submission_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("device_guid", new TableInfo.Column("device_guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("app_identifier", new TableInfo.Column("app_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("cuid", new TableInfo.Column("cuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("screen_resolution", new TableInfo.Column("screen_resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("is_store_deployment", new TableInfo.Column("is_store_deployment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAnalyticsMeta.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblAnalyticsMeta = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblAnalyticsMeta = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblAnalyticsMeta = new TableInfo("tblAnalyticsMeta", _columnsTblAnalyticsMeta, _foreignKeysTblAnalyticsMeta, _indicesTblAnalyticsMeta);
                final TableInfo _existingTblAnalyticsMeta = TableInfo.read(_db, "tblAnalyticsMeta");
                if (! _infoTblAnalyticsMeta.equals(_existingTblAnalyticsMeta)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblAnalyticsMeta(com.alsaro.mobile.analytics.analyticsmeta.AnalyticsMeta).\n"
                            + " Expected:\n" + _infoTblAnalyticsMeta + "\n"
                            + " Found:\n" + _existingTblAnalyticsMeta);
                }
                // tblAppLinking has 13 columns. The three enable and force flags are NOT NULL, and
                // the eight package, URL and wording fields are nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsTblAppLinking = new HashMap<String, TableInfo.Column>(13);
                _columnsTblAppLinking.put("enable_app_link", new TableInfo.Column("enable_app_link", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("store_url", new TableInfo.Column("store_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_enable_app_link", new TableInfo.Column("payanyone_enable_app_link", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_package_name", new TableInfo.Column("payanyone_package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_store_url", new TableInfo.Column("payanyone_store_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_force_app_usage", new TableInfo.Column("payanyone_force_app_usage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_modal_heading", new TableInfo.Column("payanyone_modal_heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_modal_body", new TableInfo.Column("payanyone_modal_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_primary_button_label", new TableInfo.Column("payanyone_primary_button_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("payanyone_secondary_button_label", new TableInfo.Column("payanyone_secondary_button_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAppLinking.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblAppLinking = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblAppLinking = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblAppLinking = new TableInfo("tblAppLinking", _columnsTblAppLinking, _foreignKeysTblAppLinking, _indicesTblAppLinking);
                final TableInfo _existingTblAppLinking = TableInfo.read(_db, "tblAppLinking");
                if (! _infoTblAppLinking.equals(_existingTblAppLinking)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblAppLinking(com.alsaro.mobile.datamanagement.applinking.AppLinking).\n"
                            + " Expected:\n" + _infoTblAppLinking + "\n"
                            + " Found:\n" + _existingTblAppLinking);
                }
                // tblCuSpecificAuthMethod has 7 columns. auth_methods and the two agreement
                // version numbers are INTEGER NOT NULL, so a version must always be written, even
                // when none is in effect.
                final HashMap<String, TableInfo.Column> _columnsTblCuSpecificAuthMethod = new HashMap<String, TableInfo.Column>(7);
                _columnsTblCuSpecificAuthMethod.put("auth_methods", new TableInfo.Column("auth_methods", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuSpecificAuthMethod.put("daon_user_agreement_heading", new TableInfo.Column("daon_user_agreement_heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuSpecificAuthMethod.put("daon_user_agreement_content", new TableInfo.Column("daon_user_agreement_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuSpecificAuthMethod.put("daon_user_agreement_version", new TableInfo.Column("daon_user_agreement_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuSpecificAuthMethod.put("accepted_user_agreement_version", new TableInfo.Column("accepted_user_agreement_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuSpecificAuthMethod.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCuSpecificAuthMethod.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblCuSpecificAuthMethod = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblCuSpecificAuthMethod = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblCuSpecificAuthMethod = new TableInfo("tblCuSpecificAuthMethod", _columnsTblCuSpecificAuthMethod, _foreignKeysTblCuSpecificAuthMethod, _indicesTblCuSpecificAuthMethod);
                final TableInfo _existingTblCuSpecificAuthMethod = TableInfo.read(_db, "tblCuSpecificAuthMethod");
                if (! _infoTblCuSpecificAuthMethod.equals(_existingTblCuSpecificAuthMethod)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblCuSpecificAuthMethod(com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod).\n"
                            + " Expected:\n" + _infoTblCuSpecificAuthMethod + "\n"
                            + " Found:\n" + _existingTblCuSpecificAuthMethod);
                }
                // tblDaonEnrollment has 12 columns. The nine status flags and
                // preferred_auth_method are NOT NULL, matching its CREATE statement, and only
                // profile_id and loaded_on_date are nullable.
                final HashMap<String, TableInfo.Column> _columnsTblDaonEnrollment = new HashMap<String, TableInfo.Column>(12);
                _columnsTblDaonEnrollment.put("profile_id", new TableInfo.Column("profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("pin_enrolled", new TableInfo.Column("pin_enrolled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("face_enrolled", new TableInfo.Column("face_enrolled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("voice_enrolled", new TableInfo.Column("voice_enrolled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("fingerprint_enrolled", new TableInfo.Column("fingerprint_enrolled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("preferred_auth_method", new TableInfo.Column("preferred_auth_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("device_enrolled_for_daon", new TableInfo.Column("device_enrolled_for_daon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("daon_service_unavailable", new TableInfo.Column("daon_service_unavailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("reenrollment_required", new TableInfo.Column("reenrollment_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("profile_locked", new TableInfo.Column("profile_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonEnrollment.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblDaonEnrollment = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblDaonEnrollment = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblDaonEnrollment = new TableInfo("tblDaonEnrollment", _columnsTblDaonEnrollment, _foreignKeysTblDaonEnrollment, _indicesTblDaonEnrollment);
                final TableInfo _existingTblDaonEnrollment = TableInfo.read(_db, "tblDaonEnrollment");
                if (! _infoTblDaonEnrollment.equals(_existingTblDaonEnrollment)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblDaonEnrollment(com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment).\n"
                            + " Expected:\n" + _infoTblDaonEnrollment + "\n"
                            + " Found:\n" + _existingTblDaonEnrollment);
                }
                // tblDaonProfile has 7 columns. device_ids is a single nullable TEXT column, so
                // any list of devices is stored as one string.
                final HashMap<String, TableInfo.Column> _columnsTblDaonProfile = new HashMap<String, TableInfo.Column>(7);
                _columnsTblDaonProfile.put("profile_id", new TableInfo.Column("profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonProfile.put("user_enrolled", new TableInfo.Column("user_enrolled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonProfile.put("device_ids", new TableInfo.Column("device_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonProfile.put("reenrollment_required", new TableInfo.Column("reenrollment_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonProfile.put("profile_locked", new TableInfo.Column("profile_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonProfile.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblDaonProfile.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblDaonProfile = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblDaonProfile = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblDaonProfile = new TableInfo("tblDaonProfile", _columnsTblDaonProfile, _foreignKeysTblDaonProfile, _indicesTblDaonProfile);
                final TableInfo _existingTblDaonProfile = TableInfo.read(_db, "tblDaonProfile");
                if (! _infoTblDaonProfile.equals(_existingTblDaonProfile)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblDaonProfile(com.alsaro.mobile.datamanagement.daonprofile.DaonProfile).\n"
                            + " Expected:\n" + _infoTblDaonProfile + "\n"
                            + " Found:\n" + _existingTblDaonProfile);
                }
                // tblEnabledFeatures has 28 columns. The capacity only sizes the map and does not
                // limit it: a HashMap asked for 28 rounds up to 32 slots and grows once past 24
                // entries, which is harmless. Sixteen INTEGER NOT NULL flags sit beside nullable
                // TEXT fields.
                final HashMap<String, TableInfo.Column> _columnsTblEnabledFeatures = new HashMap<String, TableInfo.Column>(28);
                _columnsTblEnabledFeatures.put("enable_bill_pay_link", new TableInfo.Column("enable_bill_pay_link", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_pay_anyone", new TableInfo.Column("enable_pay_anyone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_card_controls", new TableInfo.Column("enable_card_controls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_fiserv_cardhub", new TableInfo.Column("enable_fiserv_cardhub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_push_notifications", new TableInfo.Column("enable_push_notifications", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_estatements", new TableInfo.Column("enable_estatements", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_money_desktop", new TableInfo.Column("enable_money_desktop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("money_desktop_feature_label", new TableInfo.Column("money_desktop_feature_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_dreampoints_webview", new TableInfo.Column("enable_dreampoints_webview", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("dreampoints_webview_url", new TableInfo.Column("dreampoints_webview_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_dreampoints_sso", new TableInfo.Column("enable_dreampoints_sso", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("dreampoints_feature_label", new TableInfo.Column("dreampoints_feature_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_message_center_esign", new TableInfo.Column("enable_message_center_esign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_fis_scorecard_rewards", new TableInfo.Column("enable_fis_scorecard_rewards", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_credit_scores", new TableInfo.Column("enable_credit_scores", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("more_menu_headings", new TableInfo.Column("more_menu_headings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("more_menu_items", new TableInfo.Column("more_menu_items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("esign_modal", new TableInfo.Column("esign_modal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("puck_buttons", new TableInfo.Column("puck_buttons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_self_enrollment", new TableInfo.Column("enable_self_enrollment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("glia_enabled", new TableInfo.Column("glia_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("glia_api_key_id", new TableInfo.Column("glia_api_key_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("glia_api_key_secret", new TableInfo.Column("glia_api_key_secret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("glia_site_id", new TableInfo.Column("glia_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("glia_queue_id", new TableInfo.Column("glia_queue_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("enable_dark_mode_appearance", new TableInfo.Column("enable_dark_mode_appearance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEnabledFeatures.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblEnabledFeatures = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblEnabledFeatures = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblEnabledFeatures = new TableInfo("tblEnabledFeatures", _columnsTblEnabledFeatures, _foreignKeysTblEnabledFeatures, _indicesTblEnabledFeatures);
                final TableInfo _existingTblEnabledFeatures = TableInfo.read(_db, "tblEnabledFeatures");
                if (! _infoTblEnabledFeatures.equals(_existingTblEnabledFeatures)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblEnabledFeatures(com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures).\n"
                            + " Expected:\n" + _infoTblEnabledFeatures + "\n"
                            + " Found:\n" + _existingTblEnabledFeatures);
                }
                // tblCardControlsConfig has 20 columns. Six of them, including the threshold and
                // the three transaction switches, are INTEGER NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsTblCardControlsConfig = new HashMap<String, TableInfo.Column>(20);
                _columnsTblCardControlsConfig.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("lost_heading", new TableInfo.Column("lost_heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("lost_html", new TableInfo.Column("lost_html", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("show_recent_transactions", new TableInfo.Column("show_recent_transactions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("show_push_notifications_more_info", new TableInfo.Column("show_push_notifications_more_info", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("push_notifications_more_info_heading", new TableInfo.Column("push_notifications_more_info_heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("push_notifications_more_info_body", new TableInfo.Column("push_notifications_more_info_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("authorized_transactions", new TableInfo.Column("authorized_transactions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("authorized_transaction_threshold", new TableInfo.Column("authorized_transaction_threshold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("card_not_present", new TableInfo.Column("card_not_present", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("foreign_transaction", new TableInfo.Column("foreign_transaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("feature_banner_image", new TableInfo.Column("feature_banner_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("feature_heading", new TableInfo.Column("feature_heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("feature_description", new TableInfo.Column("feature_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("debit_card_image", new TableInfo.Column("debit_card_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("credit_card_image", new TableInfo.Column("credit_card_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblCardControlsConfig.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblCardControlsConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblCardControlsConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblCardControlsConfig = new TableInfo("tblCardControlsConfig", _columnsTblCardControlsConfig, _foreignKeysTblCardControlsConfig, _indicesTblCardControlsConfig);
                final TableInfo _existingTblCardControlsConfig = TableInfo.read(_db, "tblCardControlsConfig");
                if (! _infoTblCardControlsConfig.equals(_existingTblCardControlsConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblCardControlsConfig(com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig).\n"
                            + " Expected:\n" + _infoTblCardControlsConfig + "\n"
                            + " Found:\n" + _existingTblCardControlsConfig);
                }
                // tblEStatementsData has 6 columns. eStatements_logo_url and
                // eStatements_feature_desc keep a capital S, and map keys are case-sensitive, so
                // the SQL and these keys must keep identical casing.
                final HashMap<String, TableInfo.Column> _columnsTblEStatementsData = new HashMap<String, TableInfo.Column>(6);
                _columnsTblEStatementsData.put("eStatements_logo_url", new TableInfo.Column("eStatements_logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEStatementsData.put("feature_banner_image", new TableInfo.Column("feature_banner_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEStatementsData.put("feature_heading", new TableInfo.Column("feature_heading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEStatementsData.put("eStatements_feature_desc", new TableInfo.Column("eStatements_feature_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEStatementsData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblEStatementsData.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblEStatementsData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblEStatementsData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblEStatementsData = new TableInfo("tblEStatementsData", _columnsTblEStatementsData, _foreignKeysTblEStatementsData, _indicesTblEStatementsData);
                final TableInfo _existingTblEStatementsData = TableInfo.read(_db, "tblEStatementsData");
                if (! _infoTblEStatementsData.equals(_existingTblEStatementsData)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblEStatementsData(com.alsaro.mobile.datamanagement.estatementsdata.EStatementsData).\n"
                            + " Expected:\n" + _infoTblEStatementsData + "\n"
                            + " Found:\n" + _existingTblEStatementsData);
                }
                // tblRdcData has 19 columns. is_rdc_blocked, show_limits and show_tips are the NOT
                // NULL ones, and every message and id column is nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsTblRdcData = new HashMap<String, TableInfo.Column>(19);
                _columnsTblRdcData.put("is_rdc_blocked", new TableInfo.Column("is_rdc_blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_logo_url", new TableInfo.Column("rdc_logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_deactivated", new TableInfo.Column("rdc_deactivated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_unregistered", new TableInfo.Column("rdc_unregistered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_pending", new TableInfo.Column("rdc_pending", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_accepted", new TableInfo.Column("rdc_accepted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_rejected", new TableInfo.Column("rdc_rejected", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_mismatch", new TableInfo.Column("rdc_mismatch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_tips", new TableInfo.Column("rdc_tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_success", new TableInfo.Column("rdc_success", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_check_history", new TableInfo.Column("rdc_check_history", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("rdc_no_deposit_accounts", new TableInfo.Column("rdc_no_deposit_accounts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("control_id", new TableInfo.Column("control_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("show_limits", new TableInfo.Column("show_limits", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("show_tips", new TableInfo.Column("show_tips", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("feature_banner_image", new TableInfo.Column("feature_banner_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("enrollment_type", new TableInfo.Column("enrollment_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRdcData.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblRdcData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblRdcData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblRdcData = new TableInfo("tblRdcData", _columnsTblRdcData, _foreignKeysTblRdcData, _indicesTblRdcData);
                final TableInfo _existingTblRdcData = TableInfo.read(_db, "tblRdcData");
                if (! _infoTblRdcData.equals(_existingTblRdcData)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblRdcData(com.alsaro.mobile.datamanagement.rdc.RdcData).\n"
                            + " Expected:\n" + _infoTblRdcData + "\n"
                            + " Found:\n" + _existingTblRdcData);
                }
                // tblRegulatoryInfo has 4 columns: two nullable TEXT bodies plus the usual _id and
                // loaded_on_date.
                final HashMap<String, TableInfo.Column> _columnsTblRegulatoryInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsTblRegulatoryInfo.put("regulatory_info", new TableInfo.Column("regulatory_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRegulatoryInfo.put("rich_text", new TableInfo.Column("rich_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRegulatoryInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblRegulatoryInfo.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblRegulatoryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblRegulatoryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblRegulatoryInfo = new TableInfo("tblRegulatoryInfo", _columnsTblRegulatoryInfo, _foreignKeysTblRegulatoryInfo, _indicesTblRegulatoryInfo);
                final TableInfo _existingTblRegulatoryInfo = TableInfo.read(_db, "tblRegulatoryInfo");
                if (! _infoTblRegulatoryInfo.equals(_existingTblRegulatoryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblRegulatoryInfo(com.alsaro.mobile.datamanagement.regulatoryinfo.RegulatoryInfo).\n"
                            + " Expected:\n" + _infoTblRegulatoryInfo + "\n"
                            + " Found:\n" + _existingTblRegulatoryInfo);
                }
                // tblSocialMedia has 8 columns. linkedin_Link has a capital L, unlike its
                // neighbours, and that exact casing is what validation expects.
                final HashMap<String, TableInfo.Column> _columnsTblSocialMedia = new HashMap<String, TableInfo.Column>(8);
                _columnsTblSocialMedia.put("facebook_link", new TableInfo.Column("facebook_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblSocialMedia.put("twitter_link", new TableInfo.Column("twitter_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblSocialMedia.put("youtube_link", new TableInfo.Column("youtube_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblSocialMedia.put("linkedin_Link", new TableInfo.Column("linkedin_Link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblSocialMedia.put("instagram_link", new TableInfo.Column("instagram_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblSocialMedia.put("googleplus_link", new TableInfo.Column("googleplus_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblSocialMedia.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblSocialMedia.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblSocialMedia = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblSocialMedia = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblSocialMedia = new TableInfo("tblSocialMedia", _columnsTblSocialMedia, _foreignKeysTblSocialMedia, _indicesTblSocialMedia);
                final TableInfo _existingTblSocialMedia = TableInfo.read(_db, "tblSocialMedia");
                if (! _infoTblSocialMedia.equals(_existingTblSocialMedia)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblSocialMedia(com.alsaro.mobile.datamanagement.socialmedia.SocialMedia).\n"
                            + " Expected:\n" + _infoTblSocialMedia + "\n"
                            + " Found:\n" + _existingTblSocialMedia);
                }
                // tblNavModuleMap has only 2 columns, so the check covers just the key and the
                // nullable date text.
                final HashMap<String, TableInfo.Column> _columnsTblNavModuleMap = new HashMap<String, TableInfo.Column>(2);
                _columnsTblNavModuleMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavModuleMap.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavModuleMap = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavModuleMap = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavModuleMap = new TableInfo("tblNavModuleMap", _columnsTblNavModuleMap, _foreignKeysTblNavModuleMap, _indicesTblNavModuleMap);
                final TableInfo _existingTblNavModuleMap = TableInfo.read(_db, "tblNavModuleMap");
                if (! _infoTblNavModuleMap.equals(_existingTblNavModuleMap)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavModuleMap(com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap).\n"
                            + " Expected:\n" + _infoTblNavModuleMap + "\n"
                            + " Found:\n" + _existingTblNavModuleMap);
                }
                // tblModuleMapping has 4 columns. _key is TEXT, not null and key position 1, the
                // text-keyed counterpart of the usual _id entry. active is INTEGER NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsTblModuleMapping = new HashMap<String, TableInfo.Column>(4);
                _columnsTblModuleMapping.put("_key", new TableInfo.Column("_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblModuleMapping.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblModuleMapping.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblModuleMapping.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblModuleMapping = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblModuleMapping = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblModuleMapping = new TableInfo("tblModuleMapping", _columnsTblModuleMapping, _foreignKeysTblModuleMapping, _indicesTblModuleMapping);
                final TableInfo _existingTblModuleMapping = TableInfo.read(_db, "tblModuleMapping");
                if (! _infoTblModuleMapping.equals(_existingTblModuleMapping)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblModuleMapping(com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping).\n"
                            + " Expected:\n" + _infoTblModuleMapping + "\n"
                            + " Found:\n" + _existingTblModuleMapping);
                }
                // tblNavMoreMenu has 3 columns. The four nav menu tables that follow are checked
                // with the same three entries and differ only in table and entity name.
                final HashMap<String, TableInfo.Column> _columnsTblNavMoreMenu = new HashMap<String, TableInfo.Column>(3);
                _columnsTblNavMoreMenu.put("menu_data", new TableInfo.Column("menu_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavMoreMenu.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavMoreMenu.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavMoreMenu = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavMoreMenu = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavMoreMenu = new TableInfo("tblNavMoreMenu", _columnsTblNavMoreMenu, _foreignKeysTblNavMoreMenu, _indicesTblNavMoreMenu);
                final TableInfo _existingTblNavMoreMenu = TableInfo.read(_db, "tblNavMoreMenu");
                if (! _infoTblNavMoreMenu.equals(_existingTblNavMoreMenu)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavMoreMenu(com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenu).\n"
                            + " Expected:\n" + _infoTblNavMoreMenu + "\n"
                            + " Found:\n" + _existingTblNavMoreMenu);
                }
                // tblNavMoveMoney uses the shared menu layout: nullable menu_data, _id as key
                // position 1, and nullable loaded_on_date.
                final HashMap<String, TableInfo.Column> _columnsTblNavMoveMoney = new HashMap<String, TableInfo.Column>(3);
                _columnsTblNavMoveMoney.put("menu_data", new TableInfo.Column("menu_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavMoveMoney.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavMoveMoney.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavMoveMoney = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavMoveMoney = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavMoveMoney = new TableInfo("tblNavMoveMoney", _columnsTblNavMoveMoney, _foreignKeysTblNavMoveMoney, _indicesTblNavMoveMoney);
                final TableInfo _existingTblNavMoveMoney = TableInfo.read(_db, "tblNavMoveMoney");
                if (! _infoTblNavMoveMoney.equals(_existingTblNavMoveMoney)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavMoveMoney(com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoney).\n"
                            + " Expected:\n" + _infoTblNavMoveMoney + "\n"
                            + " Found:\n" + _existingTblNavMoveMoney);
                }
                // tblNavHomeMenu uses the same three-column menu layout as tblNavMoreMenu.
                final HashMap<String, TableInfo.Column> _columnsTblNavHomeMenu = new HashMap<String, TableInfo.Column>(3);
                _columnsTblNavHomeMenu.put("menu_data", new TableInfo.Column("menu_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavHomeMenu.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavHomeMenu.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavHomeMenu = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavHomeMenu = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavHomeMenu = new TableInfo("tblNavHomeMenu", _columnsTblNavHomeMenu, _foreignKeysTblNavHomeMenu, _indicesTblNavHomeMenu);
                final TableInfo _existingTblNavHomeMenu = TableInfo.read(_db, "tblNavHomeMenu");
                if (! _infoTblNavHomeMenu.equals(_existingTblNavHomeMenu)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavHomeMenu(com.alsaro.mobile.datamanagement.navdynamicmenu.NavHomeMenu).\n"
                            + " Expected:\n" + _infoTblNavHomeMenu + "\n"
                            + " Found:\n" + _existingTblNavHomeMenu);
                }
                // tblNavContextualMenu uses the same three-column menu layout. A mismatch here is
                // reported only if every earlier table matched.
                final HashMap<String, TableInfo.Column> _columnsTblNavContextualMenu = new HashMap<String, TableInfo.Column>(3);
                _columnsTblNavContextualMenu.put("menu_data", new TableInfo.Column("menu_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavContextualMenu.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavContextualMenu.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavContextualMenu = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavContextualMenu = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavContextualMenu = new TableInfo("tblNavContextualMenu", _columnsTblNavContextualMenu, _foreignKeysTblNavContextualMenu, _indicesTblNavContextualMenu);
                final TableInfo _existingTblNavContextualMenu = TableInfo.read(_db, "tblNavContextualMenu");
                if (! _infoTblNavContextualMenu.equals(_existingTblNavContextualMenu)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavContextualMenu(com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenu).\n"
                            + " Expected:\n" + _infoTblNavContextualMenu + "\n"
                            + " Found:\n" + _existingTblNavContextualMenu);
                }
                // tblProfileData has 8 columns. _profileImage is checked with the declared type
                // BLOB. member_number and the two stored or jumped flags are INTEGER NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsTblProfileData = new HashMap<String, TableInfo.Column>(8);
                _columnsTblProfileData.put("member_number", new TableInfo.Column("member_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblProfileData.put("_profileImage", new TableInfo.Column("_profileImage", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblProfileData.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblProfileData.put("member_configuration_is_stored", new TableInfo.Column("member_configuration_is_stored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblProfileData.put("member_name", new TableInfo.Column("member_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblProfileData.put("_account_jumped", new TableInfo.Column("_account_jumped", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblProfileData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblProfileData.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblProfileData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblProfileData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblProfileData = new TableInfo("tblProfileData", _columnsTblProfileData, _foreignKeysTblProfileData, _indicesTblProfileData);
                final TableInfo _existingTblProfileData = TableInfo.read(_db, "tblProfileData");
                if (! _infoTblProfileData.equals(_existingTblProfileData)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblProfileData(com.alsaro.mobile.datamanagement.profiledata.ProfileData).\n"
                            + " Expected:\n" + _infoTblProfileData + "\n"
                            + " Found:\n" + _existingTblProfileData);
                }
                // tblOnboarding has 2 columns, the same minimal shape as tblNavModuleMap.
                final HashMap<String, TableInfo.Column> _columnsTblOnboarding = new HashMap<String, TableInfo.Column>(2);
                _columnsTblOnboarding.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOnboarding.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblOnboarding = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblOnboarding = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblOnboarding = new TableInfo("tblOnboarding", _columnsTblOnboarding, _foreignKeysTblOnboarding, _indicesTblOnboarding);
                final TableInfo _existingTblOnboarding = TableInfo.read(_db, "tblOnboarding");
                if (! _infoTblOnboarding.equals(_existingTblOnboarding)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblOnboarding(com.alsaro.mobile.datamanagement.onboarding.Onboarding).\n"
                            + " Expected:\n" + _infoTblOnboarding + "\n"
                            + " Found:\n" + _existingTblOnboarding);
                }
                // tblOnboardingIntro has 5 columns. _featureKey is TEXT, not null and key position
                // 1, and the other four are nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsTblOnboardingIntro = new HashMap<String, TableInfo.Column>(5);
                _columnsTblOnboardingIntro.put("_featureKey", new TableInfo.Column("_featureKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOnboardingIntro.put("feature_name", new TableInfo.Column("feature_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOnboardingIntro.put("feature_desc", new TableInfo.Column("feature_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOnboardingIntro.put("icon_char", new TableInfo.Column("icon_char", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblOnboardingIntro.put("contents", new TableInfo.Column("contents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblOnboardingIntro = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblOnboardingIntro = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblOnboardingIntro = new TableInfo("tblOnboardingIntro", _columnsTblOnboardingIntro, _foreignKeysTblOnboardingIntro, _indicesTblOnboardingIntro);
                final TableInfo _existingTblOnboardingIntro = TableInfo.read(_db, "tblOnboardingIntro");
                if (! _infoTblOnboardingIntro.equals(_existingTblOnboardingIntro)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblOnboardingIntro(com.alsaro.mobile.datamanagement.onboarding.OnboardingIntro).\n"
                            + " Expected:\n" + _infoTblOnboardingIntro + "\n"
                            + " Found:\n" + _existingTblOnboardingIntro);
                }
                // tblNavOpenAccount is the fifth table with the shared menu layout, checked after
                // the onboarding tables to follow the createAllTables order.
                final HashMap<String, TableInfo.Column> _columnsTblNavOpenAccount = new HashMap<String, TableInfo.Column>(3);
                _columnsTblNavOpenAccount.put("menu_data", new TableInfo.Column("menu_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavOpenAccount.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavOpenAccount.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavOpenAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavOpenAccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavOpenAccount = new TableInfo("tblNavOpenAccount", _columnsTblNavOpenAccount, _foreignKeysTblNavOpenAccount, _indicesTblNavOpenAccount);
                final TableInfo _existingTblNavOpenAccount = TableInfo.read(_db, "tblNavOpenAccount");
                if (! _infoTblNavOpenAccount.equals(_existingTblNavOpenAccount)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavOpenAccount(com.alsaro.mobile.datamanagement.navdynamicmenu.NavOpenAccount).\n"
                            + " Expected:\n" + _infoTblNavOpenAccount + "\n"
                            + " Found:\n" + _existingTblNavOpenAccount);
                }
                // tblNudge has 3 columns. The key entry is named id, not _id, and both date
                // columns are INTEGER NOT NULL, so a stored date must be a number.
                final HashMap<String, TableInfo.Column> _columnsTblNudge = new HashMap<String, TableInfo.Column>(3);
                _columnsTblNudge.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNudge.put("touchNudgeDate", new TableInfo.Column("touchNudgeDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNudge.put("faceNudgeDate", new TableInfo.Column("faceNudgeDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNudge = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNudge = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNudge = new TableInfo("tblNudge", _columnsTblNudge, _foreignKeysTblNudge, _indicesTblNudge);
                final TableInfo _existingTblNudge = TableInfo.read(_db, "tblNudge");
                if (! _infoTblNudge.equals(_existingTblNudge)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNudge(com.alsaro.mobile.datamanagement.NudgeData.NudgeData).\n"
                            + " Expected:\n" + _infoTblNudge + "\n"
                            + " Found:\n" + _existingTblNudge);
                }
                // tblNavWidgets has 3 columns. raw_json is nullable TEXT where the menu tables
                // have menu_data.
                final HashMap<String, TableInfo.Column> _columnsTblNavWidgets = new HashMap<String, TableInfo.Column>(3);
                _columnsTblNavWidgets.put("raw_json", new TableInfo.Column("raw_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavWidgets.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavWidgets.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavWidgets = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavWidgets = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavWidgets = new TableInfo("tblNavWidgets", _columnsTblNavWidgets, _foreignKeysTblNavWidgets, _indicesTblNavWidgets);
                final TableInfo _existingTblNavWidgets = TableInfo.read(_db, "tblNavWidgets");
                if (! _infoTblNavWidgets.equals(_existingTblNavWidgets)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavWidgets(com.alsaro.mobile.datamanagement.navwidgets.NavWidgets).\n"
                            + " Expected:\n" + _infoTblNavWidgets + "\n"
                            + " Found:\n" + _existingTblNavWidgets);
                }
                // tblNonPersistentAlert has a single column, hence capacity 1. Its only check is
                // that _id exists as a not-null INTEGER key.
                final HashMap<String, TableInfo.Column> _columnsTblNonPersistentAlert = new HashMap<String, TableInfo.Column>(1);
                _columnsTblNonPersistentAlert.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNonPersistentAlert = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNonPersistentAlert = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNonPersistentAlert = new TableInfo("tblNonPersistentAlert", _columnsTblNonPersistentAlert, _foreignKeysTblNonPersistentAlert, _indicesTblNonPersistentAlert);
                final TableInfo _existingTblNonPersistentAlert = TableInfo.read(_db, "tblNonPersistentAlert");
                if (! _infoTblNonPersistentAlert.equals(_existingTblNonPersistentAlert)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNonPersistentAlert(com.alsaro.mobile.mobilealerts.NonPersistentAlert).\n"
                            + " Expected:\n" + _infoTblNonPersistentAlert + "\n"
                            + " Found:\n" + _existingTblNonPersistentAlert);
                }
                // tblNavCardCenterMenu has 4 columns: two nullable menu texts, credit and debit,
                // plus _id and loaded_on_date.
                final HashMap<String, TableInfo.Column> _columnsTblNavCardCenterMenu = new HashMap<String, TableInfo.Column>(4);
                _columnsTblNavCardCenterMenu.put("menu_credit", new TableInfo.Column("menu_credit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavCardCenterMenu.put("menu_debit", new TableInfo.Column("menu_debit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavCardCenterMenu.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblNavCardCenterMenu.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblNavCardCenterMenu = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblNavCardCenterMenu = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblNavCardCenterMenu = new TableInfo("tblNavCardCenterMenu", _columnsTblNavCardCenterMenu, _foreignKeysTblNavCardCenterMenu, _indicesTblNavCardCenterMenu);
                final TableInfo _existingTblNavCardCenterMenu = TableInfo.read(_db, "tblNavCardCenterMenu");
                if (! _infoTblNavCardCenterMenu.equals(_existingTblNavCardCenterMenu)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblNavCardCenterMenu(com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenu).\n"
                            + " Expected:\n" + _infoTblNavCardCenterMenu + "\n"
                            + " Found:\n" + _existingTblNavCardCenterMenu);
                }
                // tbl2faConfirmationToken has 3 columns and no loaded_on_date. Its name has a
                // digit after the tbl prefix, and backticks in SQL keep it a plain identifier.
                final HashMap<String, TableInfo.Column> _columnsTbl2faConfirmationToken = new HashMap<String, TableInfo.Column>(3);
                _columnsTbl2faConfirmationToken.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTbl2faConfirmationToken.put("confirmation_token", new TableInfo.Column("confirmation_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTbl2faConfirmationToken.put("expiration_date", new TableInfo.Column("expiration_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTbl2faConfirmationToken = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTbl2faConfirmationToken = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTbl2faConfirmationToken = new TableInfo("tbl2faConfirmationToken", _columnsTbl2faConfirmationToken, _foreignKeysTbl2faConfirmationToken, _indicesTbl2faConfirmationToken);
                final TableInfo _existingTbl2faConfirmationToken = TableInfo.read(_db, "tbl2faConfirmationToken");
                if (! _infoTbl2faConfirmationToken.equals(_existingTbl2faConfirmationToken)) {
                    return new RoomOpenHelper.ValidationResult(false, "tbl2faConfirmationToken(com.alsaro.mobile.datamanagement.twofactor.ConfirmationToken).\n"
                            + " Expected:\n" + _infoTbl2faConfirmationToken + "\n"
                            + " Found:\n" + _existingTbl2faConfirmationToken);
                }
                // tblAuthenticatedDevice has 6 columns. key is a keyword in SQL and is backticked
                // in the CREATE statement. Here it is only a map key and a Column name, so it
                // needs no quoting.
                final HashMap<String, TableInfo.Column> _columnsTblAuthenticatedDevice = new HashMap<String, TableInfo.Column>(6);
                _columnsTblAuthenticatedDevice.put("cookie_name", new TableInfo.Column("cookie_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAuthenticatedDevice.put("cookie_domain", new TableInfo.Column("cookie_domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAuthenticatedDevice.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAuthenticatedDevice.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAuthenticatedDevice.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblAuthenticatedDevice.put("loaded_on_date", new TableInfo.Column("loaded_on_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblAuthenticatedDevice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblAuthenticatedDevice = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblAuthenticatedDevice = new TableInfo("tblAuthenticatedDevice", _columnsTblAuthenticatedDevice, _foreignKeysTblAuthenticatedDevice, _indicesTblAuthenticatedDevice);
                final TableInfo _existingTblAuthenticatedDevice = TableInfo.read(_db, "tblAuthenticatedDevice");
                if (! _infoTblAuthenticatedDevice.equals(_existingTblAuthenticatedDevice)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblAuthenticatedDevice(com.alsaro.mobile.datamanagement.authenticateddevice.AuthenticatedDevice).\n"
                            + " Expected:\n" + _infoTblAuthenticatedDevice + "\n"
                            + " Found:\n" + _existingTblAuthenticatedDevice);
                }
                // Reached only when every one of the 33 tables matched. The message is null
                // because it is used only for failures.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "10343059198a11cc043b4e9624fb432d", "d41f66b499775f5b0da1aa9983517cc0");
        // Passes the context and file name from the configuration together with the callback built
        // above. A null name gives an in-memory database under the SupportSQLite contract.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper factory comes from the configuration, so the concrete SQLite helper is chosen
        // outside this class. The callback is the only link between that helper and the schema
        // methods here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists every entity table for change notification. Both maps are empty because the schema has
     * no FTS shadow tables and no views.
     */
    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The same 33 table names as createAllTables, without backticks. A table left out of this
        // list would not be tracked for changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tblOlbData","tblHomepage","tblBanner","tblHomeLink","tblCuFeature","tblEvent","tblAnalyticsMeta","tblAppLinking","tblCuSpecificAuthMethod","tblDaonEnrollment","tblDaonProfile","tblEnabledFeatures","tblCardControlsConfig","tblEStatementsData","tblRdcData","tblRegulatoryInfo","tblSocialMedia","tblNavModuleMap","tblModuleMapping","tblNavMoreMenu","tblNavMoveMoney","tblNavHomeMenu","tblNavContextualMenu","tblProfileData","tblOnboarding","tblOnboardingIntro","tblNavOpenAccount","tblNudge","tblNavWidgets","tblNonPersistentAlert","tblNavCardCenterMenu","tbl2faConfirmationToken","tblAuthenticatedDevice");
    }

    /**
     * Deletes every row from all 33 entity tables in one transaction, then shrinks the file.
     * room_master_table is not touched, so the identity hash survives, and the tables themselves
     * remain in place.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the configuration allowed main-thread
        // queries. The deletes, the checkpoint and VACUUM can all block.
        super.assertNotMainThread();
        // Uses the writable connection directly, so the DELETE statements bypass the DAOs.
        // Observers still hear about the change through the transaction calls on super.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // super.beginTransaction syncs the invalidation tracker before the first delete, and
            // super.endTransaction refreshes it afterwards. Raw execSQL on _db therefore still
            // notifies observers of the cleared tables.
            super.beginTransaction();
            // The delete order has no effect on the result, because no table references another
            // through a foreign key.
            _db.execSQL("DELETE FROM `tblOlbData`");
            _db.execSQL("DELETE FROM `tblHomepage`");
            _db.execSQL("DELETE FROM `tblBanner`");
            _db.execSQL("DELETE FROM `tblHomeLink`");
            _db.execSQL("DELETE FROM `tblCuFeature`");
            // Deleting the tblEvent rows leaves its sqlite_sequence entry alone. New events keep
            // numbering above the highest id ever used instead of starting again at 1.
            _db.execSQL("DELETE FROM `tblEvent`");
            _db.execSQL("DELETE FROM `tblAnalyticsMeta`");
            _db.execSQL("DELETE FROM `tblAppLinking`");
            _db.execSQL("DELETE FROM `tblCuSpecificAuthMethod`");
            _db.execSQL("DELETE FROM `tblDaonEnrollment`");
            _db.execSQL("DELETE FROM `tblDaonProfile`");
            _db.execSQL("DELETE FROM `tblEnabledFeatures`");
            _db.execSQL("DELETE FROM `tblCardControlsConfig`");
            _db.execSQL("DELETE FROM `tblEStatementsData`");
            _db.execSQL("DELETE FROM `tblRdcData`");
            _db.execSQL("DELETE FROM `tblRegulatoryInfo`");
            _db.execSQL("DELETE FROM `tblSocialMedia`");
            _db.execSQL("DELETE FROM `tblNavModuleMap`");
            _db.execSQL("DELETE FROM `tblModuleMapping`");
            _db.execSQL("DELETE FROM `tblNavMoreMenu`");
            _db.execSQL("DELETE FROM `tblNavMoveMoney`");
            _db.execSQL("DELETE FROM `tblNavHomeMenu`");
            _db.execSQL("DELETE FROM `tblNavContextualMenu`");
            _db.execSQL("DELETE FROM `tblProfileData`");
            _db.execSQL("DELETE FROM `tblOnboarding`");
            _db.execSQL("DELETE FROM `tblOnboardingIntro`");
            _db.execSQL("DELETE FROM `tblNavOpenAccount`");
            _db.execSQL("DELETE FROM `tblNudge`");
            _db.execSQL("DELETE FROM `tblNavWidgets`");
            _db.execSQL("DELETE FROM `tblNonPersistentAlert`");
            _db.execSQL("DELETE FROM `tblNavCardCenterMenu`");
            _db.execSQL("DELETE FROM `tbl2faConfirmationToken`");
            _db.execSQL("DELETE FROM `tblAuthenticatedDevice`");
            // Marks success only after all 33 deletes have run. If any delete throws, this line is
            // skipped and endTransaction rolls everything back, leaving every table as it was.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally whether the deletes succeeded or failed, so the transaction level
            // opened above is always closed before the file-level steps.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the pages changed by the deletes reach
            // the main database file before VACUUM. The cursor is closed at once because only the
            // side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction. When the caller already had an outer transaction
            // open, endTransaction above closed only the nested level, so the compaction is
            // skipped instead of throwing.
            if (!_db.inTransaction()) {
                // Rebuilds the whole database file to release the space freed by the deletes. On a
                // large file this takes noticeable time and disk space.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation says it needs.
     * RoomDatabase checks these entries against the converters supplied in the configuration and
     * stops setup when one is missing.
     */
    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Built without a capacity hint, unlike the schema maps. The result is a new map on every
        // call, so a caller can change it without affecting later calls.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Every DAO interface appears once, paired with the static list from its own
        // implementation class. There are 33 entries, one per getter below.
        _typeConvertersMap.put(OlbDataDao.class, OlbDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(HomepageDao.class, HomepageDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(BannerDao.class, BannerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(HomeLinkDao.class, HomeLinkDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CuFeatureDao.class, CuFeatureDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AnalyticsMetaDao.class, AnalyticsMetaDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ProfileDataDao.class, ProfileDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NudgeDataDao.class, NudgeDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NonPersistentAlertDao.class, NonPersistentAlertDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CuSpecificAuthMethodDao.class, CuSpecificAuthMethodDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DaonEnrollmentDao.class, DaonEnrollmentDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DaonProfileDao.class, DaonProfileDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AuthenticatedDeviceDao.class, AuthenticatedDeviceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ConfirmationTokenDao.class, ConfirmationTokenDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(EnabledFeaturesDao.class, EnabledFeaturesDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CardControlsConfigDao.class, CardControlsConfigDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(EStatementsDataDao.class, EStatementsDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(RdcDataDao.class, RdcDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(RegulatoryInfoDao.class, RegulatoryInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AppLinkingDao.class, AppLinkingDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SocialMediaDao.class, SocialMediaDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavModuleMapDao.class, NavModuleMapDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ModuleMappingDao.class, ModuleMappingDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavMoreMenuDao.class, NavMoreMenuDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavMoveMoneyDao.class, NavMoveMoneyDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavHomeMenuDao.class, NavHomeMenuDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavOpenAccountDao.class, NavOpenAccountDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavContextualMenuDao.class, NavContextualMenuDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(OnboardingDao.class, OnboardingDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(OnboardingIntroDao.class, OnboardingIntroDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavWidgetsDao.class, NavWidgetsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NavCardCenterMenuDao.class, NavCardCenterMenuDao_Impl.getRequiredConverters());
        // Entries are keyed by DAO interface and not by table, so a DAO that uses several tables
        // still has a single entry.
        return _typeConvertersMap;
    }

    /**
     * No auto-migration specs are declared, so an empty set comes back. It is a new set on each
     * call and is not shared.
     */
    @NonNull
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Ignores its argument and returns a new empty list. No version step is automated, so every
     * schema change needs a migration registered elsewhere or a destructive migration.
     */
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    /**
     * Double-checked lazy creation. Once the DAO exists, reading the volatile field skips locking.
     * Otherwise the check is repeated under synchronized(this), so two racing threads build only
     * one OlbDataDao_Impl and both return it. The DAO receives this database instance.
     */
    @Override
    public OlbDataDao olbDataDao() {
        if (_olbDataDao != null) {
            return _olbDataDao;
        } else {
            // All 33 getters lock on the same object, so first calls to different getters briefly
            // wait on each other. The lock is held only for one constructor call.
            synchronized(this) {
                // The second null check inside the lock stops a thread that lost the race from
                // replacing the DAO another thread has just stored.
                if(_olbDataDao == null) {
                    _olbDataDao = new OlbDataDao_Impl(this);
                }
                // Returning the field inside the lock gives the value this thread either wrote or
                // found already set.
                return _olbDataDao;
            }
        }
    }

    /**
     * Same double-checked pattern as olbDataDao(). One HomepageDao_Impl is built per database
     * instance and shared by every caller.
     */
    @Override
    public HomepageDao homepageDao() {
        if (_homepageDao != null) {
            return _homepageDao;
        } else {
            synchronized(this) {
                if(_homepageDao == null) {
                    _homepageDao = new HomepageDao_Impl(this);
                }
                return _homepageDao;
            }
        }
    }

    /**
     * Lazily builds BannerDao_Impl with this database on first use and returns the cached instance
     * afterwards.
     */
    @Override
    public BannerDao bannerDao() {
        if (_bannerDao != null) {
            return _bannerDao;
        } else {
            synchronized(this) {
                if(_bannerDao == null) {
                    _bannerDao = new BannerDao_Impl(this);
                }
                return _bannerDao;
            }
        }
    }

    /**
     * Same lazy, lock-guarded creation. Repeated calls return the identical HomeLinkDao_Impl, so
     * callers can keep it or fetch it again.
     */
    @Override
    public HomeLinkDao homeLinkDao() {
        if (_homeLinkDao != null) {
            return _homeLinkDao;
        } else {
            synchronized(this) {
                if(_homeLinkDao == null) {
                    _homeLinkDao = new HomeLinkDao_Impl(this);
                }
                return _homeLinkDao;
            }
        }
    }

    /**
     * Creates CuFeatureDao_Impl once under the shared lock. Later calls read the volatile field
     * without locking.
     */
    @Override
    public CuFeatureDao cuFeatureDao() {
        if (_cuFeatureDao != null) {
            return _cuFeatureDao;
        } else {
            synchronized(this) {
                if(_cuFeatureDao == null) {
                    _cuFeatureDao = new CuFeatureDao_Impl(this);
                }
                return _cuFeatureDao;
            }
        }
    }

    /**
     * Lazily builds the EventDao_Impl. Like the other getters, it never replaces an existing
     * instance.
     */
    @Override
    public EventDao eventDao() {
        if (_eventDao != null) {
            return _eventDao;
        } else {
            synchronized(this) {
                if(_eventDao == null) {
                    _eventDao = new EventDao_Impl(this);
                }
                return _eventDao;
            }
        }
    }

    /**
     * Same pattern for the analytics meta DAO: unlocked read first, then a locked recheck and
     * build.
     */
    @Override
    public AnalyticsMetaDao analyticsMetaDao() {
        if (_analyticsMetaDao != null) {
            return _analyticsMetaDao;
        } else {
            synchronized(this) {
                if(_analyticsMetaDao == null) {
                    _analyticsMetaDao = new AnalyticsMetaDao_Impl(this);
                }
                return _analyticsMetaDao;
            }
        }
    }

    /**
     * Builds NudgeDataDao_Impl on first call. Its field is declared ahead of _profileDataDao, but
     * that order does not affect creation.
     */
    @Override
    public NudgeDataDao nudgeDataDao() {
        if (_nudgeDataDao != null) {
            return _nudgeDataDao;
        } else {
            synchronized(this) {
                if(_nudgeDataDao == null) {
                    _nudgeDataDao = new NudgeDataDao_Impl(this);
                }
                return _nudgeDataDao;
            }
        }
    }

    /**
     * Returns the single ProfileDataDao_Impl for this database, creating it under the lock the
     * first time.
     */
    @Override
    public ProfileDataDao profileDataDao() {
        if (_profileDataDao != null) {
            return _profileDataDao;
        } else {
            synchronized(this) {
                if(_profileDataDao == null) {
                    _profileDataDao = new ProfileDataDao_Impl(this);
                }
                return _profileDataDao;
            }
        }
    }

    /**
     * Lazy creation of NonPersistentAlertDao_Impl, with the same race handling as the getters
     * above.
     */
    @Override
    public NonPersistentAlertDao nonPersistentAlertDao() {
        if (_nonPersistentAlertDao != null) {
            return _nonPersistentAlertDao;
        } else {
            synchronized(this) {
                if(_nonPersistentAlertDao == null) {
                    _nonPersistentAlertDao = new NonPersistentAlertDao_Impl(this);
                }
                return _nonPersistentAlertDao;
            }
        }
    }

    /**
     * The method name has an extra s compared with its field and return type. It is the only way
     * to reach the CuSpecificAuthMethodDao, which is built once under the shared lock.
     */
    @Override
    public CuSpecificAuthMethodDao cuSpecificAuthMethodsDao() {
        if (_cuSpecificAuthMethodDao != null) {
            return _cuSpecificAuthMethodDao;
        } else {
            synchronized(this) {
                if(_cuSpecificAuthMethodDao == null) {
                    _cuSpecificAuthMethodDao = new CuSpecificAuthMethodDao_Impl(this);
                }
                return _cuSpecificAuthMethodDao;
            }
        }
    }

    /**
     * Builds DaonEnrollmentDao_Impl once and returns that same object on every later call.
     */
    @Override
    public DaonEnrollmentDao daonEnrollmentDao() {
        if (_daonEnrollmentDao != null) {
            return _daonEnrollmentDao;
        } else {
            synchronized(this) {
                if(_daonEnrollmentDao == null) {
                    _daonEnrollmentDao = new DaonEnrollmentDao_Impl(this);
                }
                return _daonEnrollmentDao;
            }
        }
    }

    /**
     * Same double-checked pattern for the profile DAO. The instance lives as long as this database
     * object.
     */
    @Override
    public DaonProfileDao daonProfileDao() {
        if (_daonProfileDao != null) {
            return _daonProfileDao;
        } else {
            synchronized(this) {
                if(_daonProfileDao == null) {
                    _daonProfileDao = new DaonProfileDao_Impl(this);
                }
                return _daonProfileDao;
            }
        }
    }

    /**
     * Lazily creates AuthenticatedDeviceDao_Impl. The volatile field makes the finished object
     * visible to threads that skip the lock.
     */
    @Override
    public AuthenticatedDeviceDao authenticatedDeviceDao() {
        if (_authenticatedDeviceDao != null) {
            return _authenticatedDeviceDao;
        } else {
            synchronized(this) {
                if(_authenticatedDeviceDao == null) {
                    _authenticatedDeviceDao = new AuthenticatedDeviceDao_Impl(this);
                }
                return _authenticatedDeviceDao;
            }
        }
    }

    /**
     * Returns the cached ConfirmationTokenDao, building it under synchronized(this) when it is
     * still null.
     */
    @Override
    public ConfirmationTokenDao confirmationTokenDao() {
        if (_confirmationTokenDao != null) {
            return _confirmationTokenDao;
        } else {
            synchronized(this) {
                if(_confirmationTokenDao == null) {
                    _confirmationTokenDao = new ConfirmationTokenDao_Impl(this);
                }
                return _confirmationTokenDao;
            }
        }
    }

    /**
     * Same lazy creation for EnabledFeaturesDao_Impl. Only the first caller pays for construction.
     */
    @Override
    public EnabledFeaturesDao enabledFeaturesDao() {
        if (_enabledFeaturesDao != null) {
            return _enabledFeaturesDao;
        } else {
            synchronized(this) {
                if(_enabledFeaturesDao == null) {
                    _enabledFeaturesDao = new EnabledFeaturesDao_Impl(this);
                }
                return _enabledFeaturesDao;
            }
        }
    }

    /**
     * Builds the card controls DAO once and shares it, following the same unlocked-read,
     * locked-recheck order.
     */
    @Override
    public CardControlsConfigDao cardControlsConfigDao() {
        if (_cardControlsConfigDao != null) {
            return _cardControlsConfigDao;
        } else {
            synchronized(this) {
                if(_cardControlsConfigDao == null) {
                    _cardControlsConfigDao = new CardControlsConfigDao_Impl(this);
                }
                return _cardControlsConfigDao;
            }
        }
    }

    /**
     * Lazy, single-instance creation of EStatementsDataDao_Impl under the shared lock.
     */
    @Override
    public EStatementsDataDao eStatementsDataDao() {
        if (_eStatementsDataDao != null) {
            return _eStatementsDataDao;
        } else {
            synchronized(this) {
                if(_eStatementsDataDao == null) {
                    _eStatementsDataDao = new EStatementsDataDao_Impl(this);
                }
                return _eStatementsDataDao;
            }
        }
    }

    /**
     * Returns the one RdcDataDao_Impl for this database, creating it on first use.
     */
    @Override
    public RdcDataDao rdcDataDao() {
        if (_rdcDataDao != null) {
            return _rdcDataDao;
        } else {
            synchronized(this) {
                if(_rdcDataDao == null) {
                    _rdcDataDao = new RdcDataDao_Impl(this);
                }
                return _rdcDataDao;
            }
        }
    }

    /**
     * Same pattern for RegulatoryInfoDao_Impl. A concurrent first call from two threads still
     * yields one instance.
     */
    @Override
    public RegulatoryInfoDao regulatoryInfoDao() {
        if (_regulatoryInfoDao != null) {
            return _regulatoryInfoDao;
        } else {
            synchronized(this) {
                if(_regulatoryInfoDao == null) {
                    _regulatoryInfoDao = new RegulatoryInfoDao_Impl(this);
                }
                return _regulatoryInfoDao;
            }
        }
    }

    /**
     * Lazily creates the app linking DAO and returns the same object on later calls.
     */
    @Override
    public AppLinkingDao appLinkingDao() {
        if (_appLinkingDao != null) {
            return _appLinkingDao;
        } else {
            synchronized(this) {
                if(_appLinkingDao == null) {
                    _appLinkingDao = new AppLinkingDao_Impl(this);
                }
                return _appLinkingDao;
            }
        }
    }

    /**
     * Builds SocialMediaDao_Impl once under synchronized(this), and later reads need no lock.
     */
    @Override
    public SocialMediaDao socialMediaDao() {
        if (_socialMediaDao != null) {
            return _socialMediaDao;
        } else {
            synchronized(this) {
                if(_socialMediaDao == null) {
                    _socialMediaDao = new SocialMediaDao_Impl(this);
                }
                return _socialMediaDao;
            }
        }
    }

    /**
     * Same double-checked creation for NavModuleMapDao_Impl.
     */
    @Override
    public NavModuleMapDao navModuleMapDao() {
        if (_navModuleMapDao != null) {
            return _navModuleMapDao;
        } else {
            synchronized(this) {
                if(_navModuleMapDao == null) {
                    _navModuleMapDao = new NavModuleMapDao_Impl(this);
                }
                return _navModuleMapDao;
            }
        }
    }

    /**
     * Returns the cached ModuleMappingDao, creating ModuleMappingDao_Impl with this database the
     * first time.
     */
    @Override
    public ModuleMappingDao moduleMappingDao() {
        if (_moduleMappingDao != null) {
            return _moduleMappingDao;
        } else {
            synchronized(this) {
                if(_moduleMappingDao == null) {
                    _moduleMappingDao = new ModuleMappingDao_Impl(this);
                }
                return _moduleMappingDao;
            }
        }
    }

    /**
     * Lazy creation of NavMoreMenuDao_Impl. It shares the lock with every other getter.
     */
    @Override
    public NavMoreMenuDao navMoreMenuDao() {
        if (_navMoreMenuDao != null) {
            return _navMoreMenuDao;
        } else {
            synchronized(this) {
                if(_navMoreMenuDao == null) {
                    _navMoreMenuDao = new NavMoreMenuDao_Impl(this);
                }
                return _navMoreMenuDao;
            }
        }
    }

    /**
     * Same pattern for the move money nav DAO: the field is checked, then rechecked under the
     * lock, then built.
     */
    @Override
    public NavMoveMoneyDao navMoveMoneyDao() {
        if (_navMoveMoneyDao != null) {
            return _navMoveMoneyDao;
        } else {
            synchronized(this) {
                if(_navMoveMoneyDao == null) {
                    _navMoveMoneyDao = new NavMoveMoneyDao_Impl(this);
                }
                return _navMoveMoneyDao;
            }
        }
    }

    /**
     * Builds NavHomeMenuDao_Impl on first call and returns the stored instance afterwards.
     */
    @Override
    public NavHomeMenuDao navHomeMenuDao() {
        if (_navHomeMenuDao != null) {
            return _navHomeMenuDao;
        } else {
            synchronized(this) {
                if(_navHomeMenuDao == null) {
                    _navHomeMenuDao = new NavHomeMenuDao_Impl(this);
                }
                return _navHomeMenuDao;
            }
        }
    }

    /**
     * Lazily creates NavContextualMenuDao_Impl with the same race handling as the other getters.
     */
    @Override
    public NavContextualMenuDao navContextualMenuDao() {
        if (_navContextualMenuDao != null) {
            return _navContextualMenuDao;
        } else {
            synchronized(this) {
                if(_navContextualMenuDao == null) {
                    _navContextualMenuDao = new NavContextualMenuDao_Impl(this);
                }
                return _navContextualMenuDao;
            }
        }
    }

    /**
     * Returns the single OnboardingDao for this database, constructed under the shared lock if
     * still null.
     */
    @Override
    public OnboardingDao onboardingDao() {
        if (_onboardingDao != null) {
            return _onboardingDao;
        } else {
            synchronized(this) {
                if(_onboardingDao == null) {
                    _onboardingDao = new OnboardingDao_Impl(this);
                }
                return _onboardingDao;
            }
        }
    }

    /**
     * Same lazy creation for OnboardingIntroDao_Impl. Construction runs at most once per database
     * object.
     */
    @Override
    public OnboardingIntroDao onboardingIntroDao() {
        if (_onboardingIntroDao != null) {
            return _onboardingIntroDao;
        } else {
            synchronized(this) {
                if(_onboardingIntroDao == null) {
                    _onboardingIntroDao = new OnboardingIntroDao_Impl(this);
                }
                return _onboardingIntroDao;
            }
        }
    }

    /**
     * Builds NavOpenAccountDao_Impl once and shares it across threads through the volatile field.
     */
    @Override
    public NavOpenAccountDao navOpenAccountDao() {
        if (_navOpenAccountDao != null) {
            return _navOpenAccountDao;
        } else {
            synchronized(this) {
                if(_navOpenAccountDao == null) {
                    _navOpenAccountDao = new NavOpenAccountDao_Impl(this);
                }
                return _navOpenAccountDao;
            }
        }
    }

    /**
     * Lazily creates NavWidgetsDao_Impl using the same double-checked order as olbDataDao().
     */
    @Override
    public NavWidgetsDao navWidgetsDao() {
        if (_navWidgetsDao != null) {
            return _navWidgetsDao;
        } else {
            synchronized(this) {
                if(_navWidgetsDao == null) {
                    _navWidgetsDao = new NavWidgetsDao_Impl(this);
                }
                return _navWidgetsDao;
            }
        }
    }

    /**
     * Last getter, same pattern: NavCardCenterMenuDao_Impl is built once with this database and
     * then returned without locking.
     */
    @Override
    public NavCardCenterMenuDao navCardCenterMenuDao() {
        if (_navCardCenterMenuDao != null) {
            return _navCardCenterMenuDao;
        } else {
            synchronized(this) {
                if(_navCardCenterMenuDao == null) {
                    _navCardCenterMenuDao = new NavCardCenterMenuDao_Impl(this);
                }
                return _navCardCenterMenuDao;
            }
        }
    }
}
