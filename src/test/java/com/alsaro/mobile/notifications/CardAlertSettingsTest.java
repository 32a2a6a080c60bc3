package com.alsaro.mobile.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CardAlertSettingsTest {

    /**
     * Job 22: a card's alerts screen turns device alerts on (which turns on every rule), turns the
     * foreign-purchase rule off again, sets the over-amount threshold and turns that rule off.
     */
    @Test
    public void deviceAlertsRulesAndOverAmountThreshold() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            // The host has no Google Play services to issue the push token card alerts register with.
            ReflectionHelpers.setStaticField(Notifications.class, "_token", "fcm-token-alice");
            app.dismissDialogs();
            app.tap("More").type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            app.tap("Card Controls").tap("7310").tap("Card alerts");
            assertTrue(app.screen() instanceof FragNotificationSettings);
            assertFalse(app.shows("Card not present"));        // rules only while the card alerts this device

            flip(app, "deviceNotificationsRow", R.id.cua_row_switch);
            assertTrue(ServerConsole.printed("card 7310 now sends alerts to device"));
            assertTrue(ServerConsole.printed("card 7310 alert rule on: OVERAMT 0.00"));
            assertTrue(app.shows("Card not present"));
            flip(app, "foreign_transactions_switch", 3);
            assertTrue(ServerConsole.printed("DELETE /csi/v1/members/cards/7310/rules/"));

            app.tap("threshold");
            assertTrue(app.screen() instanceof FragAuthorizedTransactions);
            app.type("layout_one_line_textfield_amount", "250.00").tap("cua_header_close");
            assertTrue(ServerConsole.printed("card 7310 alert rule OVERAMT set to 250.00"));
            assertTrue(app.screen() instanceof FragNotificationSettings && app.shows("$250.00"));

            // The over-amount switch reaches the server as the other rule switches do.
            flip(app, "authorized_transactions_switch", 2);
            assertEquals(2, ServerConsole.text().lines().filter(line -> line.matches(".*card 7310 alert rule \\S+ off")).count());
        }
    }

    /** Taps the switch of a settings row (the screen renumbers the rule switches 1 to 3). */
    private static void flip(AppDriver app, String row, int switchId) {
        View toggle = ((CuaRowSwitch) app.find(row)).findViewById(switchId);
        toggle.performClick();
        app.settle();
    }
}
