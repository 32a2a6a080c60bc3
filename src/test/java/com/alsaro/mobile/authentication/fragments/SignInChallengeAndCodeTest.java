/*
 * Signs a member in through a security question, a one-time code with the device remembered, the
 * terms screen and a settings update, then signs in again to show that the second pass needs no
 * code. The test works the app only through AppDriver taps and typing, and checks the server side
 * through lines printed to ServerConsole. ServerConsole is started before the app so its log
 * covers every request asserted below.
 */
package com.alsaro.mobile.authentication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SignInChallengeAndCodeTest {

    /**
     * Job 10, bob: security question (ANCQ), two-factor code with "remember device" (S2FA), the
     * session terms (EULA), default settings (PIBP), then GOOD (the app agreement comes next). Signing
     * in again, the remembered device answers the two-factor step without a code.
     */
    @Test
    public void questionCodeTermsAndSettingsThenTheDeviceIsRemembered() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("bob", "Maple#Street9");
            answerBobsQuestion(app);
            // The code step is recognised by its displayed text. The remember box is ticked before
            // the first submit, and the second sign-in's assertions rest on that.
            assertTrue(app.shows("Text 0188"));
            app.tap("remember_device").tap("cua_submit");
            // The code is read from the server output rather than written into the test, so it
            // matches whatever was issued for this attempt.
            app.type("one_time_code", BankCodes.last("ONE-TIME CODE")).tap("cua_submit");
            assertTrue(app.shows("I have read and accept the terms and conditions."));
            app.tap("chk_accept_eula").tap("btn_accept_eula");
            // Accepting the terms produces both the settings update and the completed sign-in in
            // the server log.
            assertTrue(ServerConsole.printed("POST /olb/main/authentication/settings-update -> 200"));
            assertTrue(ServerConsole.printed("member 100561 signed in (Password)"));
            assertTrue(app.shows("eula_btn_review"));

            app.activity().onBackPressed();
            app.settle();
            // The current log length marks where the second attempt's output begins, so the counts
            // below ignore the first attempt's code and token request.
            int mark = ServerConsole.text().length();
            app.signIn("bob", "Maple#Street9");
            answerBobsQuestion(app);
            // No new code is issued, yet exactly one token request succeeds: the remembered device
            // answers the two-factor step.
            assertEquals(0, BankCodes.countAfter(mark, "ONE-TIME CODE"));
            assertEquals(1, BankCodes.countAfter(mark, "POST /olb/main/mfa/token -> 200"));
            assertTrue(app.shows("eula_btn_review"));
        }
    }

    /**
     * Picks the answer by matching a word in the displayed question, so it works whichever
     * question the server asks. For example, a question containing "street" gets Elm, one
     * containing "school" gets Lincoln, and any other gets Marie.
     */
    static void answerBobsQuestion(AppDriver app) {
        String question = ((TextView) app.find("text_view_secret_question")).getText().toString();
        String answer = question.contains("street") ? "Elm" : question.contains("school") ? "Lincoln" : "Marie";
        app.type("cua_input_password", answer).tap("security_question_continue");
    }
}
