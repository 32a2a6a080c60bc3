/*
 * Signs in from More and checks the credit score screen's value and date line. It then follows the
 * accounts screen's widget to a secure web form and checks only the start of the loaded address,
 * because the value after k= is not fixed by the test.
 */
package com.alsaro.mobile.creditscore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.fragment.FragWebformSecure;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CreditScoreTest {

    /**
     * Job 23: More > Credit Score shows alice's score on the range display; the accounts screen's
     * credit-score widget opens the full report at the address the bank's redirect gives.
     */
    @Test
    public void scoreScreenAndWidgetFullReport() {
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("More").type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            app.tap("Credit Score");
            assertTrue(app.screen() instanceof ActivityCreditScore);
            assertTrue(app.shows("742"));
            // Only the prefix is checked, so the date itself may be any value.
            assertTrue(((android.widget.TextView) app.find("date_text")).getText().toString().startsWith("As of "));

            app.tap("Accounts").tap("Get full report");
            assertTrue(app.screen() instanceof FragWebformSecure);
            WebView web = app.screen().requireView().findViewById(R.id.webview);
            String url = shadowOf(web).getLastLoadedUrl();
            // The host and port are the local test server's. Everything after k= is left
            // unchecked.
            assertTrue(url, url.startsWith("http://127.0.0.1:8480/web/credit-score/enroll?k="));
        }
    }
}
