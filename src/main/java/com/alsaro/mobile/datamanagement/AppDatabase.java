/*
 * Maps a requested DataModel class to its stored copy. loadRoom checks the class against the few
 * types it knows and reads each through its DAO; for Homepage it calls a static helper and passes
 * it this database. Any other class falls back to a blank instance made by reflection.
 * AppViewModel calls loadRoom from a background thread when a required model is not yet in its
 * cache.
 */
package com.alsaro.mobile.datamanagement;

import android.util.Log;

import androidx.room.RoomDatabase;

import com.alsaro.mobile.analytics.analyticsmeta.AnalyticsMetaDao;
import com.alsaro.mobile.analytics.event.EventDao;
import com.alsaro.mobile.datamanagement.NudgeData.NudgeDataDao;
import com.alsaro.mobile.datamanagement.authenticateddevice.AuthenticatedDeviceDao;
import com.alsaro.mobile.datamanagement.cufeature.CuFeature;
import com.alsaro.mobile.datamanagement.cufeature.CuFeatureDao;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethodDao;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentDao;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfileDao;
import com.alsaro.mobile.datamanagement.homepage.BannerDao;
import com.alsaro.mobile.datamanagement.homepage.HomeLinkDao;
import com.alsaro.mobile.datamanagement.homepage.Homepage;
import com.alsaro.mobile.datamanagement.homepage.HomepageDao;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.datamanagement.olbdata.OlbDataDao;
import com.alsaro.mobile.datamanagement.profiledata.ProfileDataDao;
import com.alsaro.mobile.datamanagement.twofactor.ConfirmationTokenDao;
import com.alsaro.mobile.mobilealerts.NonPersistentAlertDao;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class AppDatabase extends RoomDatabase {
        /**
         * One abstract accessor per DAO; loadRoom below uses only some of them.
         */
        public abstract BannerDao bannerDao();
        public abstract ConfirmationTokenDao confirmationTokenDao();
        public abstract CuFeatureDao cuFeatureDao();
        public abstract CuSpecificAuthMethodDao cuSpecificAuthMethodsDao();
        public abstract HomeLinkDao homeLinkDao();
        public abstract HomepageDao homepageDao();
        public abstract ProfileDataDao profileDataDao();
        public abstract OlbDataDao olbDataDao();
        public abstract AnalyticsMetaDao analyticsMetaDao();
        public abstract AuthenticatedDeviceDao authenticatedDeviceDao();
        public abstract EventDao eventDao();
        public abstract NonPersistentAlertDao nonPersistentAlertDao();
        public abstract NudgeDataDao nudgeDataDao();
        public abstract DaonEnrollmentDao daonEnrollmentDao();
        public abstract DaonProfileDao daonProfileDao();

        /**
         * Matches by exact class identity, so a subclass of OlbData, for example, falls through to
         * the reflective branch. The checks are separate ifs, and only one can match a given
         * class.
         */
        public DataModel loadRoom(Class<? extends DataModel> dmClass) {
                DataModel dm = null;

                if (dmClass == OlbData.class)
                        dm = olbDataDao().getObtData();

                if (dmClass == CuSpecificAuthMethod.class)
                        dm = cuSpecificAuthMethodsDao().getCuSpecificAuthMethod();

                if (dmClass == Homepage.class)
                        dm = Homepage.getRoomObject(this);

                if (dmClass == DaonEnrollment.class)
                        dm = daonEnrollmentDao().getDaonEnrollment();

                if (dmClass == CuFeature.class)
                        dm = cuFeatureDao().getCuFeature();

                // Reached when no branch matched and also when a matching DAO lookup produced
                // null. The warning is therefore logged in the second case too, and the caller
                // receives a freshly constructed, empty model.
                if (dm == null) {
                        try {
                                // Class.newInstance needs an accessible no-argument constructor.
                                // If it throws, the failure is logged locally and to Crashlytics,
                                // dm stays null, and the method returns null.
                                dm = dmClass.newInstance();

                                Log.w("AppDatabase.loadRoom", String.format("No handling found for %s, if Room data is expected then appropriate handling must be implemented", dmClass.getCanonicalName()));
                        } catch (Exception e) {
                                String msg = String.format("Error calling newInstance() on %s, does it have an empty constructor?", dmClass.getCanonicalName());

                                Log.e("AppDatabase.loadRoom", msg);

                                FirebaseCrashlytics.getInstance().log(msg);
                        }
                }

                return dm;
        }
}
