package com.alsaro.mobile.obtaccounts;

import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AccountsDashboardTest {

    /** Jobs 10 and 19: username/password sign-in straight to GOOD shows the accounts dashboard. */
    @Test
    public void signInShowsTheAccountsDashboard() {
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            assertTrue(app.screen() instanceof FragAccountsLanding);
            assertTrue(app.shows("Alice"));
            assertTrue(app.shows("$2,450.12"));
        }
    }
}
