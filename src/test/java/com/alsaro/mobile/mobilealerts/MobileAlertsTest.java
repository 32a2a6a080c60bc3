/*
 * Runs the app against an edited bank seed to check two alert behaviours: a blocking alert stops
 * its feature's screen, and launch and screen-triggered alerts show. The seed is read, given one
 * more alert, written to a temp file, and its path is set as the bank.seed property. All of this
 * has to happen before AppDriver.start().
 */
package com.alsaro.mobile.mobilealerts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.rdc.FragRdcLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MobileAlertsTest {

    /** Job 7: an alert blocking a feature stops its screen; launch and screen-triggered alerts show on their screens. */
    @Test
    public void blockingAlertStopsFeatureAndScreenAlertsShow() throws Exception {
        // The seed, plus an alert that blocks credit scores (tag on ActivityCreditScore).
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/bank-seed.json"))).getAsJsonObject();
        // The added alert has the credit_scores trigger and blocks all_credit_scores.
        seed.getAsJsonArray("mobile_alerts").add(JsonParser.parseString("{\"id\": 90, \"alert_title\": \"Credit scores are resting\","
                + " \"alert_message\": \"Scores are back tomorrow.\", \"info_url\": \"\", \"alert_trigger\": \"credit_scores\","
                + " \"persistent\": true, \"feature_blocks\": [\"all_credit_scores\"]}"));
        // A temp file leaves the seed in the repository unchanged.
        Path file = Files.createTempFile("bank-seed", ".json");
        Files.writeString(file, seed.toString());
        // System properties last for the whole JVM, so this path is still set for tests that run
        // later in it.
        System.setProperty("bank.seed", file.toString());

        try (AppDriver app = AppDriver.start()) {
            View title = app.find("Scheduled maintenance");                 // app_launch
            // Compares the width in pixels with 240 dp scaled by density. At density 2.0, for
            // example, the title must be at least 480 px wide.
            assertTrue(title.getWidth() >= 240 * title.getResources().getDisplayMetrics().density);   // a panel, not a column
            app.dismissDialogs().tap("Credit Score");
            assertTrue(app.shows("Credit scores are resting"));
            // The blocked tap leaves the app on FragHome with the alert text, and no sign-in field
            // appears.
            assertTrue(app.screen() instanceof FragHome);
            assertFalse(app.shows("usernameCuaInput"));                     // blocked before sign-in is asked

            app.dismissDialogs().tap("Deposit");
            // Deposit is not blocked, so it asks for sign-in first and then reaches the RDC
            // landing screen.
            app.type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            assertTrue(app.screen() instanceof FragRdcLanding);
            assertTrue(app.shows("New: check deposit limits"));             // triggered by RDC screens
        }
    }
}
