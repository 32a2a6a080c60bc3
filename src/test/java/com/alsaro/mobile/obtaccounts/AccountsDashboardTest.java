package com.alsaro.mobile.obtaccounts;

import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.estatements.FragEstatements;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AccountsDashboardTest {

    /**
     * Jobs 10 and 19: username/password sign-in straight to GOOD shows the accounts dashboard; a
     * member message is dismissed at the bank, the open-account and account action drawers open.
     */
    @Test
    public void signInShowsTheAccountsDashboard() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            assertTrue(app.screen() instanceof FragAccountsLanding);
            assertTrue(app.shows("Alice"));
            assertTrue(app.shows("$2,450.12"));
            app.tap("estatements_icon").tap("Continue");
            assertTrue(app.screen() instanceof FragEstatements);
            app.activity().onBackPressed();
            app.settle();

            app.tap("Later");
            assertTrue(ServerConsole.printed("DELETE /ant/v1/user-messages/mm-1 -> 200"));
            assertTrue(app.shows("Lower your auto loan rate"));
            app.tap("Add");
            assertTrue(app.shows("Open a savings account"));
            app.tap("Close").tap("0001 Free Checking");
            assertTrue(app.shows("0001 - Free Checking") && app.shows("Manage my card"));
        }
    }
}
