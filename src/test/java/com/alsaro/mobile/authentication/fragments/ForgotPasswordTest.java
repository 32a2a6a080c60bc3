/*
 * Resets a password through the username, three security answers and a new password, then proves
 * that the new password signs in. The server console line confirms the change before the app is
 * used again.
 */
package com.alsaro.mobile.authentication.fragments;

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
public class ForgotPasswordTest {

    /** Job 11: username, the three security questions, a new password; then the new password signs in. */
    @Test
    public void threeAnswersSetANewPasswordThatSignsIn() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            // dismissDialogs and tap return the driver, so steps chain on a single line.
            app.dismissDialogs().tap("Accounts").tap("resetBtn");
            app.type("allauth_username", "alice").tap("allauth_continue");
            assertTrue(app.shows("What was the name of your first pet?"));
            // The three answers go in together on one screen before reset_active submits them.
            app.type("question1", "Biscuit").type("question2", "Grand Rapids").type("question3", "subaru");
            app.tap("reset_active");
            app.type("auth_new_password_input", "Lighthouse#77").tap("auth_password_continue").tap("OK");
            assertTrue(ServerConsole.printed("member 100234 set a new password"));

            // Signing in with the new password and reaching the accounts landing proves the server
            // kept the change.
            app.signIn("alice", "Lighthouse#77");
            assertTrue(app.screen() instanceof FragAccountsLanding);
        }
    }
}
