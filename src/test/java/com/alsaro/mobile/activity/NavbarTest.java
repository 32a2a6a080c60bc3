/*
 * Checks that the bottom bar has five tabs, including Deposit, and that Home is highlighted at
 * start. Tapping the secure Move Money tab while signed out must stay on Home with the sign-in
 * form showing. Signing in must then open Move Money and move the highlight to its tab, and
 * tapping Home moves it back.
 */
package com.alsaro.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alsaro.mobile.R;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class NavbarTest {

    /** Job 2: five tabs with Deposit; a secure tab asks for sign-in first; the active tab is highlighted. */
    @Test
    public void secureTabAsksForSignInAndIsHighlighted() {
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            ViewGroup bar = app.activity().findViewById(R.id.navbar_container);
            assertEquals(5, bar.getChildCount());
            assertTrue(app.shows("Deposit"));
            assertEquals(0, selectedTab(bar));

            app.tap("Move Money");
            assertTrue(app.screen() instanceof FragHome);
            // Home with the username field showing means the secure tab asked for sign-in instead
            // of opening.
            assertTrue(app.shows("usernameCuaInput"));

            app.type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            assertTrue(app.screen() instanceof FragMenuMoveMoney);
            assertTrue(app.shows("Transfer Funds"));
            // After sign-in the highlight must be on index 3, the Move Money tab.
            assertEquals(3, selectedTab(bar));

            app.tap("Home");
            assertTrue(app.screen() instanceof FragHome);
            assertEquals(0, selectedTab(bar));
        }
    }

    /**
     * Returns the index of the single tab whose R.id.selected view is VISIBLE, or -1 when none is.
     * A second visible marker fails the assertion, and a tab without that view throws a
     * NullPointerException.
     */
    private static int selectedTab(ViewGroup bar) {
        int selected = -1;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).findViewById(R.id.selected).getVisibility() == View.VISIBLE) {
                assertEquals("one highlighted tab", -1, selected);
                selected = i;
            }
        }
        return selected;
    }
}
