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
public class AllAccountsSummaryTest {

    /**
     * Job 20: the dashboard header's footer opens every account grouped by type with group totals
     * and the investments card; a row opens the account's action drawer.
     */
    @Test
    public void everyAccountGroupedWithTotals() {
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            app.tap("footer_container");
            assertTrue(app.screen() instanceof FragAccountsAll);
            assertTrue(app.shows("Shares") && app.shows("$4,660.56"));       // 2,450.12 + 1,890.44 + 320.00
            assertTrue(app.shows("Loans") && app.shows("$196,592.01"));
            assertTrue(app.shows("Investments") && app.shows("$48,250.17"));

            app.tap("0200 Visa Platinum");
            assertTrue(app.shows("0200 - Visa Platinum") && app.shows("Card controls"));
        }
    }
}
