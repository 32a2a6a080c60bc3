/*
 * Room database layer that declares DAO accessors for several tables and maps a data model class
 * to its stored row. loadRoom checks the requested class against each known type and fetches the
 * matching row through its DAO or a static helper. Any class it does not resolve, or resolves to
 * null, goes to the parent database. MIGRATION_98_99 carries existing databases from schema 98 to
 * 99.
 */
package com.alsaro.mobile.datamanagement;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alsaro.mobile.datamanagement.NudgeData.NudgeDataDao;
import com.alsaro.mobile.datamanagement.applinking.AppLinking;
import com.alsaro.mobile.datamanagement.applinking.AppLinkingDao;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfigDao;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeaturesDao;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementsData;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementsDataDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenu;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavHomeMenu;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavHomeMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenu;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenuDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoney;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoneyDao;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavOpenAccountDao;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMappingDao;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMapDao;
import com.alsaro.mobile.datamanagement.navwidgets.NavWidgets;
import com.alsaro.mobile.datamanagement.navwidgets.NavWidgetsDao;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingDao;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingIntroDao;
import com.alsaro.mobile.datamanagement.profiledata.ProfileData;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcDataDao;
import com.alsaro.mobile.datamanagement.regulatoryinfo.RegulatoryInfo;
import com.alsaro.mobile.datamanagement.regulatoryinfo.RegulatoryInfoDao;
import com.alsaro.mobile.datamanagement.socialmedia.SocialMedia;
import com.alsaro.mobile.datamanagement.socialmedia.SocialMediaDao;

public abstract class PrimaryDatabase extends AppDatabase {
    /**
     * Adds the enable_dark_mode_appearance column. DEFAULT 0 with NOT NULL lets SQLite fill
     * existing rows, since SQLite rejects adding a NOT NULL column that has no default.
     */
    public static final Migration MIGRATION_98_99 = new Migration(98, 99) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE tblEnabledFeatures ADD COLUMN enable_dark_mode_appearance INTEGER DEFAULT 0 NOT NULL");
        }
    };

    /**
     * Abstract DAO accessors with no body in this class; their implementation comes from a
     * concrete subclass.
     */
    public abstract NavModuleMapDao navModuleMapDao();
    public abstract NavOpenAccountDao navOpenAccountDao();

    public abstract CardControlsConfigDao cardControlsConfigDao();
    public abstract EStatementsDataDao eStatementsDataDao();
    public abstract EnabledFeaturesDao enabledFeaturesDao();
    public abstract RdcDataDao rdcDataDao();
    public abstract RegulatoryInfoDao regulatoryInfoDao();
    public abstract AppLinkingDao appLinkingDao();
    public abstract SocialMediaDao socialMediaDao();
    public abstract ModuleMappingDao moduleMappingDao();
    public abstract OnboardingDao onboardingDao();
    public abstract OnboardingIntroDao onboardingIntroDao();
    /**
     * Overrides a declaration inherited from AppDatabase and declares it abstract again, so the
     * implementing subclass must supply it.
     */
    @Override
    public abstract NudgeDataDao nudgeDataDao();
    public abstract NavMoreMenuDao navMoreMenuDao();
    public abstract NavMoveMoneyDao navMoveMoneyDao();
    public abstract NavHomeMenuDao navHomeMenuDao();
    public abstract NavContextualMenuDao navContextualMenuDao();
    public abstract NavCardCenterMenuDao navCardCenterMenuDao();
    public abstract NavWidgetsDao navWidgetsDao();


    /**
     * Each test compares the exact Class object, so a subclass of a listed model does not match
     * and falls through to the parent. The tests are separate ifs rather than else-ifs, but since
     * the classes differ, at most one can match. For example, asking for RdcData runs
     * rdcDataDao().getRdcData(); if that returns null, the parent loadRoom gets the same class.
     */
    @Override
    public DataModel loadRoom(Class<? extends DataModel> cls) {
        DataModel retRef = null;

        if (cls == EnabledFeatures.class) retRef = enabledFeaturesDao().getEnabledFeatures();
        if (cls == CardControlsConfig.class) retRef = cardControlsConfigDao().getCardControlsConfig();
        if (cls == EStatementsData.class) retRef = eStatementsDataDao().getEStatmentsData();
        if (cls == RdcData.class) retRef = rdcDataDao().getRdcData();
        if (cls == RegulatoryInfo.class) retRef = regulatoryInfoDao().getRegulatoryInfo();
        if (cls == AppLinking.class) retRef = appLinkingDao().getAppLinking();
        if (cls == SocialMedia.class) retRef = socialMediaDao().getSocialMedia();
        // NavModuleMap and Onboarding are built by their own static getRoomObject helpers, which
        // receive this whole database rather than a single DAO.
        if (cls == NavModuleMap.class) retRef = NavModuleMap.getRoomObject(this);
        if (cls == NavMoreMenu.class) retRef = navMoreMenuDao().getNavMoreMenu();
        if (cls == NavMoveMoney.class) retRef = navMoveMoneyDao().getNavMoveMoney();
        if (cls == NavHomeMenu.class) retRef = navHomeMenuDao().getNavHomeMenu();
        if (cls == NavContextualMenu.class) retRef = navContextualMenuDao().getNavContextualMenu();
        // profileDataDao is not declared in this class, so it is inherited from AppDatabase or a
        // class above it.
        if (cls == ProfileData.class) retRef = profileDataDao().getProfileData();
        if (cls == Onboarding.class) retRef = Onboarding.getRoomObject(this);
        if (cls == NavWidgets.class) retRef = navWidgetsDao().getNavWidgets();

        // A null here means either the class is not in the list above or its row came back null;
        // both cases defer to the parent's lookup.
        if (retRef == null) {
            retRef = super.loadRoom(cls);
        }

        return retRef;
    }
}
