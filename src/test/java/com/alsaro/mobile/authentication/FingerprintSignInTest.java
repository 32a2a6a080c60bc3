package com.alsaro.mobile.authentication;

import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FingerprintSignInTest {

    static void dump(View v, int d) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = null;
        try { if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (id != null || (t != null && t.length() > 0)) System.out.println("  ".repeat(d) + v.getClass().getSimpleName() + " #" + id + " \"" + t + "\"");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), d + 1);
    }

    static void dump(AppDriver app, String label) {
        System.out.println("=== " + label + " screen=" + app.screen().getClass().getSimpleName());
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dlg != null && dlg.isShowing()) { System.out.println("--dialog"); dump(dlg.getWindow().getDecorView(), 1); }
        View auth = app.activity().findViewById(com.alsaro.mobile.R.id.bottom_nav_space_frame_layout);
        if (auth != null) dump(auth, 0);
        for (androidx.fragment.app.Fragment f : app.activity().getSupportFragmentManager().getFragments()) {
            System.out.println("frag " + f.getClass().getName());
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("  child " + c.getClass().getName());
        }
    }

    @Test
    public void fingerprint() {
        FingerprintManager fm = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        System.out.println("fm=" + fm);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(fm)).setIsHardwareDetected(true);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(fm)).setDefaultFingerprints(1);
        BiometricManager bm = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(bm)).setCanAuthenticate(true);
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Accounts");
            dump(app, "selector");
            app.tap("Continue");
            dump(app, "after nudge");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            dump(app, "after login");
            app.tap("Next");
            dump(app, "after next");
            app.tap("checkbox_fragment_daon_eula");
            app.tap("Continue");
            dump(app, "after eula");
            app.tap("frag_daon_verify_button");
            dump(app, "after verify");
            System.out.println("prompt=" + org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt());
            org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            app.settle();
            dump(app, "after touch");
            app.tap("Okay");
            dump(app, "after ok");
            androidx.fragment.app.Fragment auth = app.activity().getSupportFragmentManager().findFragmentById(com.alsaro.mobile.R.id.frag_auth);
            for (androidx.fragment.app.Fragment f : auth.getChildFragmentManager().getFragments())
                for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof com.alsaro.mobile.authentication.fragments.FragDaonEnrollTouch) {
                        System.out.println("touch page button: " + ((TextView) c.getView().findViewById(com.alsaro.mobile.R.id.btn_ttb_apply).findViewById(com.alsaro.mobile.R.id.txt_title)).getText());
                        c.getView().findViewById(com.alsaro.mobile.R.id.btn_ttb_apply).performClick();
                    }
            app.settle();
            org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            app.settle();
            dump(app, "after sign in");
            app.dismissDialogs();
            app.tap("More");
            if (app.shows("onboarding_close_button")) app.tap("onboarding_close_button");
            app.tap("Sign-in Options");
            for (int i = 0; i < 20 && !app.shows("autoPrompt"); i++) app.settle();
            dump(app, "settings");
            app.tap("Fingerprint");
            for (int i = 0; i < 20 && !app.shows("enrolled_switch"); i++) app.settle();
            dump(app, "touch settings");
            System.out.println("switch checked=" + ((com.alsaro.mobile.customview.CuaRowSwitch) app.find("enrolled_switch")).getSwitch().isChecked());
        }
    }
}
