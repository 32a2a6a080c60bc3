package com.alsaro.mobile.authentication;

import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AlternativeSignInTest {

    /** Settles until the condition holds: the server answers more slowly while the machine is busy. */
    static boolean until(AppDriver app, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.settle();
        }
        return done.getAsBoolean();
    }

    /**
     * Job 15: alice signs in with her password to set up a PIN, accepts the biometric agreement and
     * creates the PIN (a short or unmatched confirmation is refused with its own message); the
     * enrolment ends her session, and she signs in again with the PIN alone, which the server
     * checks together with the device key's signature of its challenge.
     */
    @Test
    public void enrolsAPinThenSignsInWithIt() {
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Accounts");
            app.tap("pinBtn");
            assertTrue(app.shows("Not set up"));
            app.tap("btn_ttb_apply");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            assertTrue(until(app, () -> app.shows("btn_next")));
            app.tap("btn_next");
            assertTrue(until(app, () -> app.shows("Biometric sign-in agreement")));
            app.tap("checkbox_fragment_daon_eula");
            app.tap("btn_fragment_daon_eula_continue");
            assertTrue(until(app, () -> app.shows("Create a PIN")));
            app.type("frag_daon_pin_edit_text_hidden", "2468");
            app.tap("frag_daon_pin_button_enroll");
            app.type("frag_daon_pin_edit_text_hidden", "246");
            app.tap("frag_daon_pin_button_enroll");
            assertTrue(app.shows("Your PIN must be 4 digits."));
            app.tap("OK");
            app.type("frag_daon_pin_edit_text_hidden", "2469");
            app.tap("frag_daon_pin_button_enroll");
            assertTrue(app.shows("The PINs do not match. Please try again."));
            app.tap("OK");
            app.type("frag_daon_pin_edit_text_hidden", "2468");
            app.tap("frag_daon_pin_button_enroll");
            app.type("frag_daon_pin_edit_text_hidden", "2468");
            app.tap("frag_daon_pin_button_enroll");
            assertTrue(until(app, () -> app.shows("Setup is complete.")));
            app.tap("OK");

            app.tap("pinBtn");
            assertTrue(app.shows("Set up"));
            app.tap("Sign In with PIN");
            app.type("frag_daon_pin_edit_text_hidden", "2468");
            app.tap("frag_daon_pin_button_enroll");
            assertTrue(until(app, () -> app.screen() instanceof FragAccountsLanding && app.shows("Alice")));
        }
    }
}
