/*
 * Drives the whole app under Robolectric on a simulated phone that reports fingerprint hardware,
 * one enrolled finger and a biometric manager able to authenticate, so that the accounts nudge
 * offers fingerprint sign-in. The test first enrols. It takes the nudge into password sign-in, the
 * biometric agreement and a sensor touch. It then signs in again by finding the fingerprint page
 * deep in the fragment tree and clicking its button directly. Finally it checks that Sign-in
 * Options shows the enrolled switch on. touchSensor is the shared step: it waits for the platform
 * prompt the app opens, reports success on it and lets the app handle the result.
 */
package com.alsaro.mobile.authentication;

import static com.alsaro.mobile.authentication.AlternativeSignInTest.until;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.fragment.app.Fragment;

import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.fragments.FragDaonEnrollTouch;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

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
public class BiometricEnrolmentTest {

    /** The enrolled finger on the sensor: the platform prompt the app opened reports success. */
    private static void touchSensor(AppDriver app) {
        // The prompt may appear only after queued work runs, so until polls for it. Asserting its
        // result makes a prompt that never opens fail here, not at the success call.
        assertTrue(until(app, () -> ShadowBiometricPrompt.getCurrentPrompt() != null));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Settling runs the app's success callback before the caller looks for the next screen.
        app.settle();
    }

    /**
     * Job 16: on a phone with a fingerprint, the nudge offers fingerprint sign-in; alice takes it,
     * signs in with her password, accepts the biometric agreement and touches the sensor, which
     * registers the fingerprint key with the server. She then signs in with her fingerprint, and
     * the sign-in options show fingerprint sign-in on.
     */
    @Test
    public void enrolsAFingerprintFromTheNudge() {
        // The shadows are set before the app starts so that its first hardware and enrolment
        // checks already see a usable fingerprint sensor.
        FingerprintManager fingerprints = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(true);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setDefaultFingerprints(1);
        BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(true);
        // try-with-resources closes the driver even when an assertion inside fails.
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Accounts");
            // The nudge offers both No Thanks and Continue; Continue is the path that leads into
            // password sign-in for enrolment.
            assertTrue(app.shows("No Thanks"));
            app.tap("Continue");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            assertTrue(until(app, () -> app.shows("btn_next")));
            app.tap("btn_next");
            assertTrue(until(app, () -> app.shows("checkbox_fragment_daon_eula")));
            app.tap("checkbox_fragment_daon_eula");
            app.tap("btn_fragment_daon_eula_continue");
            assertTrue(until(app, () -> app.shows("frag_daon_verify_button")));
            app.tap("frag_daon_verify_button");
            touchSensor(app);
            assertTrue(until(app, () -> app.shows("Fingerprint sign in is set up.")));
            app.tap("Okay");

            // The fingerprint page sits two levels below frag_auth: each child screen holds its
            // own child pages, so both managers are walked. If several pages match, the last one
            // found is kept.
            Fragment touchPage = null;
            Fragment auth = app.activity().getSupportFragmentManager().findFragmentById(R.id.frag_auth);
            for (Fragment screen : auth.getChildFragmentManager().getFragments()) {
                for (Fragment page : screen.getChildFragmentManager().getFragments()) {
                    if (page instanceof FragDaonEnrollTouch) {
                        touchPage = page;
                    }
                }
            }
            // The page's own apply button is clicked through its view rather than by text, which
            // starts a fingerprint sign-in that the second sensor touch completes.
            touchPage.requireView().findViewById(R.id.btn_ttb_apply).performClick();
            touchSensor(app);
            assertTrue(until(app, () -> app.screen() instanceof FragAccountsLanding && app.shows("Alice")));

            app.dismissDialogs();
            app.tap("More");
            // The onboarding overlay does not always appear after sign-in, so it is closed only
            // when shown.
            if (app.shows("onboarding_close_button")) {
                app.tap("onboarding_close_button");
            }
            app.tap("Sign-in Options");
            assertTrue(until(app, () -> app.shows("Fingerprint")));
            app.tap("Fingerprint");
            assertTrue(until(app, () -> app.shows("enrolled_switch")));
            // The inner switch of the enrolled row being checked is what confirms that fingerprint
            // sign-in is recorded as on.
            assertTrue(((CuaRowSwitch) app.find("enrolled_switch")).getSwitch().isChecked());
        }
    }
}
