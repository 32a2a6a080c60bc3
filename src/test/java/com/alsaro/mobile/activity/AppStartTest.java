/*
 * Starts the app signed out and checks that it lands on Home showing entries from the server's
 * menu.
 */
package com.alsaro.mobile.activity;

import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AppStartTest {

    /** Job 1: App.onCreate, the launcher activity, its start destination, then Home with the server's menus. */
    @Test
    public void startsOnHomeWithTheServedMenu() {
        // No sign-in happens first, so both texts come from the signed-out Home.
        try (AppDriver app = AppDriver.start()) {
            assertTrue(app.screen() instanceof FragHome);
            assertTrue(app.shows("Message Center"));
            assertTrue(app.shows("Helpful links"));
        }
    }
}
