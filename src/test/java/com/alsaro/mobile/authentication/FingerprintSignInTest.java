/*
 * Enrols a fingerprint from the sign-in selector's fingerprint page and then signs in with it, on
 * a simulated phone whose fingerprint and biometric managers report hardware, one enrolled finger
 * and the ability to authenticate. touchSensor completes whichever platform prompt the app has
 * opened. tapFingerprintPageButton reaches the fingerprint page's own button through the fragment
 * tree, because the pages share that id. Enrolment and sign-in are each confirmed both on screen
 * and in the server console log.
 */
package com.alsaro.mobile.authentication;

import static com.alsaro.mobile.authentication.AlternativeSignInTest.until;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.fragments.FragDaonEnrollTouch;
import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FingerprintSignInTest {

    /** The enrolled finger on the sensor: the platform prompt the app opened reports success. */
    private static void touchSensor(AppDriver app) {
        // The app opens the prompt after the tap has been processed, so this polls until a prompt
        // exists; a prompt that never opens fails here.
        assertTrue(until(app, () -> ShadowBiometricPrompt.getCurrentPrompt() != null));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Settling lets the app handle the success result before the caller waits for the next
        // screen.
        app.settle();
    }

    /** The action button of the sign-in selector's fingerprint page (the pages share its id). */
    private static void tapFingerprintPageButton(AppDriver app) {
        app.tap("touchBtn");
        // Because the pages share the button id, a lookup by id could hit the wrong page. Instead,
        // the tree under frag_auth is walked two levels down and the first fingerprint page found
        // is clicked. Running out of pages fails the test.
        Fragment auth = app.activity().getSupportFragmentManager().findFragmentById(R.id.frag_auth);
        for (Fragment screen : auth.getChildFragmentManager().getFragments()) {
            for (Fragment page : screen.getChildFragmentManager().getFragments()) {
                if (page instanceof FragDaonEnrollTouch) {
                    page.requireView().findViewById(R.id.btn_ttb_apply).performClick();
                    app.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no fingerprint page");
    }

    /**
     * Job 15: on a phone with an enrolled fingerprint, alice opens the sign-in selector's
     * fingerprint page, sets it up (password sign-in, biometric agreement, a touch that registers
     * the fingerprint key with the server), then signs in with her fingerprint alone.
     */
    @Test
    public void setsUpAFingerprintThenSignsInWithIt() {
        // The fingerprint and biometric shadows are set before the app starts, so its hardware and
        // enrolment checks see a usable sensor from the first screen.
        FingerprintManager fingerprints = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(true);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setDefaultFingerprints(1);
        BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(true);
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Accounts");
            // Declining the nudge keeps the test on the accounts screen, so setup goes through the
            // selector's fingerprint page instead.
            app.tap("No Thanks");
            app.tap("touchBtn");
            assertTrue(app.shows("Fingerprint sign in is not set up"));
            app.tap("Set Up Fingerprint");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            assertTrue(until(app, () -> app.shows("Touch the fingerprint sensor to confirm.")));
            app.tap("btn_next");
            assertTrue(until(app, () -> app.shows("Biometric sign-in agreement")));
            app.tap("checkbox_fragment_daon_eula");
            app.tap("btn_fragment_daon_eula_continue");
            assertTrue(until(app, () -> app.shows("frag_daon_verify_button")));
            app.tap("frag_daon_verify_button");
            touchSensor(app);
            assertTrue(until(app, () -> app.shows("Fingerprint sign in is set up.")));
            // The server console line confirms that the fingerprint key was registered, not just
            // that the app showed its success message.
            assertTrue(ServerConsole.printed("member 100234 enrolled [fingerprint]"));
            app.tap("Okay");

            // Reopening the fingerprint page now shows the set-up state, whose button starts
            // sign-in instead of setup.
            app.tap("touchBtn");
            assertTrue(app.shows("Fingerprint sign in is set up"));
            tapFingerprintPageButton(app);
            touchSensor(app);
            assertTrue(until(app, () -> app.screen() instanceof FragAccountsLanding && app.shows("Alice")));
            assertTrue(ServerConsole.printed("member 100234 signed in (Fingerprint)"));
        }
    }
}
