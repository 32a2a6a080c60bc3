/*
 * Walks a member with temporary credentials through each forced update in turn (username,
 * password, three security answers, email) and ends on the accounts dashboard. Each stage is
 * checked on screen and in the server log before the next begins, so a failure points at the stage
 * where it happened.
 */
package com.alsaro.mobile.authentication.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SignInCredentialUpdatesTest {

    /**
     * Job 10, carol: new username (UNAM), new complex password (PSWD), her security questions
     * updated (SECA), her email (EMAL), then GOOD and the accounts dashboard.
     */
    @Test
    public void usernamePasswordQuestionsAndEmailThenTheDashboard() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("carol", "Temp1234");
            // Okay dismisses the confirmation that follows the username change.
            app.type("frag_auth_new_username_inp", "carolchen").tap("frag_auth_new_username_btn").tap("Okay");
            assertTrue(ServerConsole.printed("POST /olb/main/authentication/username -> 200"));

            assertTrue(app.shows("password_complex_description"));
            // The first candidate, only lower-case letters and digits, must leave Continue
            // disabled. The second adds a capital and a symbol and is accepted.
            app.type("auth_new_password_input", "lantern42");
            assertFalse(app.find("auth_password_continue").isEnabled());
            app.type("auth_new_password_input", "Lantern#42b").tap("auth_password_continue").tap("OK");
            assertTrue(ServerConsole.printed("member 100789 set a new password"));

            assertTrue(app.shows("Choose question 1"));
            // Three answers are entered one per Continue, and OK confirms the set before the PUT
            // is checked.
            app.type("answerInput", "Noodle").tap("btnContinue");
            app.type("answerInput", "Kowalski").tap("btnContinue");
            app.type("answerInput", "Sparky").tap("btnContinue").tap("OK");
            assertTrue(ServerConsole.printed("PUT /olb/main/authentication/security-questions -> 200"));

            // Saving the email shows a confirmation naming it, and OK then finishes sign-in.
            app.type("cua_input", "carol.chen@example.com").tap("cua_button_save");
            assertTrue(app.shows("Your email address is now carol.chen@example.com."));
            app.tap("OK");
            assertTrue(ServerConsole.printed("member 100789 signed in (Password)"));
            // The dashboard is asserted only after sign-in is logged, and it greets the member by
            // name.
            assertTrue(app.screen() instanceof FragAccountsLanding);
            assertTrue(app.shows("Carol"));
        }
    }
}
