/*
 * Signs in a member who must still answer a security question and enter a one-time code. The test
 * then opens the app agreement for review, goes back, and accepts it. It checks the WebView's last
 * loaded URL, the server's acceptance line and the accounts landing screen.
 */
package com.alsaro.mobile.authentication.fragments;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AppEulaAcceptanceTest {

    /** Job 14: after bob's sign-in the app agreement is read, back, accepted, and the dashboard opens. */
    @Test
    public void reviewThenAcceptTheMobileAgreement() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("bob", "Maple#Street9");
            // The security question and one-time code come before any agreement. The code is read
            // from the latest ONE-TIME CODE line printed to the console.
            SignInChallengeAndCodeTest.answerBobsQuestion(app);
            app.tap("cua_submit").type("one_time_code", BankCodes.last("ONE-TIME CODE")).tap("cua_submit");
            // These ids accept an earlier agreement screen; the reviewed agreement uses the eula_
            // ids further down.
            app.tap("chk_accept_eula").tap("btn_accept_eula");

            app.tap("eula_btn_review");
            // The review loads the agreement into a WebView. Its last URL ends with the number
            // that the server line below reports as accepted.
            String page = Shadows.shadowOf((WebView) app.find("webView")).getLastLoadedUrl();
            assertTrue(page, page.endsWith("/modules/eula/7"));
            // Back returns from the review to the accept screen, whose confirm box must be ticked
            // before Accept.
            app.activity().onBackPressed();
            app.settle();
            app.tap("eula_ck_confirm").tap("eula_btn_accept");

            assertTrue(ServerConsole.printed("member 100561 accepted agreement 7"));
            assertTrue(app.screen() instanceof FragAccountsLanding);
            assertTrue(app.shows("Robert"));
        }
    }
}
