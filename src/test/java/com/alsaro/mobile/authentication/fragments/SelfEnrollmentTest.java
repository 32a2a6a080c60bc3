/*
 * Enrols a member who has no online account yet. The test submits the member number and SSN, then
 * sends a verification code to the masked email and enters it from the bank's console output. It
 * goes on to set a username, password and three security answers and to accept the terms. Console
 * lines confirm the security-question request and the code-based sign-in.
 */
package com.alsaro.mobile.authentication.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.R;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SelfEnrollmentTest {

    /**
     * Job 12, David ("no account"): member number and SSN, a verification code sent by email and
     * entered, then his username, password and security questions (SECQ), the terms, and GOOD.
     */
    @Test
    public void verificationCodeThenNewCredentialsSignHimIn() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs().tap("Accounts").tap("noAccountButton");
            app.type("et_id", "100912").type("et_ssn", "456-78-9012").tap("btn_next");
            // The destination is shown with the address masked; tapping it sends the code.
            assertTrue(app.shows("Email to d********z@example.com"));
            app.tap("frag_auth_verification_dest_btn");
            // The launch spinner is hidden after the send, so the code field is ready for input.
            assertFalse(app.activity().findViewById(R.id.launch_spinner).isShown());
            // The code is the latest VERIFICATION CODE line that the bank printed to the console.
            app.type("frag_auth_verification_code_inputbase", BankCodes.last("VERIFICATION CODE"));
            app.tap("frag_auth_verification_code_btn");

            app.type("frag_auth_new_username_inp", "ddiaz").tap("frag_auth_new_username_btn").tap("Okay");
            app.type("auth_new_password_input", "Lantern#42b").tap("auth_password_continue").tap("OK");
            // Each security question reuses the same answerInput and btnContinue, so three rounds
            // answer all three; OK closes the last one.
            app.type("answerInput", "Rex").tap("btnContinue");
            app.type("answerInput", "Lopez").tap("btnContinue");
            app.type("answerInput", "Hawks").tap("btnContinue").tap("OK");
            assertTrue(ServerConsole.printed("POST /olb/main/authentication/security-questions -> 200"));
            app.tap("chk_accept_eula").tap("btn_accept_eula");

            // The new member is signed in with the verification code, and the agreement review
            // button is showing.
            assertTrue(ServerConsole.printed("member 100912 signed in (Verification Code)"));
            assertTrue(app.shows("eula_btn_review"));
        }
    }
}
