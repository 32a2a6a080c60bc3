package com.alsaro.mobile.cardcontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.notifications.Notifications;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CardControlsTest {

    /**
     * Job 21: More > Card Controls lists alice's cards; the credit card's details lock it at the
     * bank, report-lost shows the served page and recent transactions opens the card's module.
     */
    @Test
    public void cardListDetailsLockReportAndTransactions() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            // The host has no Google Play services to issue the push token card alerts register with.
            ReflectionHelpers.setStaticField(Notifications.class, "_token", "fcm-token-alice");
            app.dismissDialogs();
            app.tap("More").type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            app.tap("Card Controls");
            assertTrue(app.screen() instanceof FragCardControlList);
            assertTrue(app.shows("4821") && app.shows("7310"));

            app.tap("7310");
            assertTrue(app.screen() instanceof FragCardControlCreditDetails);
            assertTrue(app.shows("Card ending in 7310") && app.shows("Unlocked"));
            // the card account's payment is due in 20 days (seed)
            assertTrue(app.shows(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.now().plusDays(20))));
            app.tap("Lock or unlock card").tap("Lock");
            assertTrue(ServerConsole.printed("member 100234 locked card 7310"));
            assertTrue(app.shows("Your card is locked.") && app.shows("Locked"));

            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);    // the "locked" overlay clears itself
            app.tap("Report lost or stolen");
            assertTrue(app.screen() instanceof FragCardStolen);
            assertTrue(app.shows("Lost or stolen card?"));
            app.activity().onBackPressed();
            app.settle().tap("Recent transactions");
            assertTrue(app.screen() instanceof FragObtModule);
            WebView web = app.screen().requireView().findViewById(R.id.obt_module_web_view);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.contains("/cards/7310/transactions"));
        }
    }
}
