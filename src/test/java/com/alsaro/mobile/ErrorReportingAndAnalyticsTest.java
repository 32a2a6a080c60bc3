package com.alsaro.mobile;

import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.alsaro.mobile.analytics.Analytics;
import com.alsaro.mobile.analytics.analyticsmeta.AnalyticsMeta;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ErrorReportingAndAnalyticsTest {

    /** Job 9: stored events go to the analytics endpoint in one batch; a reported error reaches the log endpoint and its answer is shown. */
    @Test
    public void eventsArePostedAndReportedErrorShowsServerAnswer() {
        // The app last sent its events ten minutes ago, so the launch event starts a batch.
        PrimaryDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PrimaryDatabase.class, "cua-mobile-database")
                .allowMainThreadQueries().build();
        String tenMinutesAgo = new SimpleDateFormat(Analytics.ANALYTICS_DATE_PATTERN, Locale.US)
                .format(new Date(System.currentTimeMillis() - 600_000));
        db.analyticsMetaDao().insertAnalyticsMeta(new AnalyticsMeta(0, tenMinutesAgo, "device-1", null, null, null, null, null, false, null, 0));
        db.close();

        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            for (int i = 0; i < 50 && !ServerConsole.printed("analytics: "); i++) {
                app.settle();
            }
            assertTrue(ServerConsole.printed("analytics: ", "app_launch/"));

            // Three wrong answers to the security question end the sign-in with an error the app reports.
            app.signIn("bob", "Maple#Street9");
            for (int i = 0; i < 3; i++) {
                app.dismissDialogs().type("cua_input_password", "Wrong answer").tap("security_question_continue");
            }
            assertTrue(ServerConsole.printed("ERROR LOG #1 OLB", "http 403", "AQ40301"));
            assertTrue(app.shows("Something went wrong"));
            assertTrue(app.shows("Too many wrong answers. Please sign in again."));
        }
    }
}
