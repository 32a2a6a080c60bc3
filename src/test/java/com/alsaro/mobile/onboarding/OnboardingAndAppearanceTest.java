/*
 * Signs in through the More tab and checks two pieces of saved UI state. The first is the More
 * menu's intro balloon, which is recorded in the default shared preferences under
 * featureKeyShownList once it is closed. The second is the Dark appearance choice, which is
 * applied through AppCompatDelegate and stored in the APP_DISPLAY_MODE preferences. Every step
 * goes through AppDriver, which settles the main looper after each tap or typed field.
 */
package com.alsaro.mobile.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.alsaro.mobile.activity.FragMenuMore;
import com.alsaro.mobile.appearancesettings.ActivityAppearanceSettings;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OnboardingAndAppearanceTest {

    /** Job 8: the served intro for the More menu shows once and is closed; the appearance setting switches to dark. */
    @Test
    public void moreIntroShowsOnceAndDarkAppearanceIsKept() {
        try (AppDriver app = AppDriver.start()) {
            // Any dialog showing at launch is closed first, so the taps below reach the activity's
            // views rather than a dialog's.
            app.dismissDialogs();
            app.tap("More").type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            assertTrue(app.screen() instanceof FragMenuMore);
            assertTrue(app.shows("Settings, help and more."));
            app.tap("Close");
            assertFalse(app.shows("Settings, help and more."));
            // With a null default, the set is null when nothing was recorded, and the contains
            // call then throws instead of returning false.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app.activity())
                    .getStringSet("featureKeyShownList", null).contains("balloon_more"));

            app.tap("cua_header_custom_layout").tap("Appearance");
            assertTrue(app.screen() instanceof ActivityAppearanceSettings);
            app.tap("Dark");
            // The mode applied now and the value saved for later launches are checked separately.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals("DARK", app.activity().getSharedPreferences("APP_DISPLAY_MODE", Context.MODE_PRIVATE)
                    .getString("display_mode", null));
        }
    }
}
