/*
 * Signs in through the form that the secure More tab shows and checks one text from each served
 * section of More, including the app version line. It then checks Move Money. Finally it resets
 * app data from More and confirms the dialog. After the reset the app must be back on Home with no
 * authenticated session, and the server must have logged the sign-out.
 */
package com.alsaro.mobile.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MoveMoneyAndMoreMenusTest {

    /** Job 4: the served More and Move Money menus, the More support section and its reset of app data. */
    @Test
    public void menusShowServedSectionsAndSupportResetsAppData() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            // While signed out, tapping More shows the sign-in form, and signing in there must
            // land on More itself.
            app.tap("More").type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            assertTrue(app.screen() instanceof FragMenuMore);
            // The More intro has to be closed before the section texts can be checked.
            app.tap("Close");                                     // the More intro
            assertTrue(app.shows("Statements"));                  // pucks
            assertTrue(app.shows("Login History"));               // list
            assertTrue(app.shows("Certificate rates"));           // links
            assertTrue(app.shows("Privacy policy"));              // regulatory
            assertTrue(app.shows("Support"));                     // support: heading, version, buttons
            assertTrue(app.shows("App version 4.13.1 (20065)"));

            app.tap("Move Money");
            assertTrue(app.screen() instanceof FragMenuMoveMoney);
            assertTrue(app.shows("Make a Loan Payment"));

            app.tap("More").tap("Reset App Data");
            assertTrue(app.shows("Are you sure?"));
            app.tap("OK");
            assertTrue(app.screen() instanceof FragHome);
            // A new ViewModelProvider on the activity returns the activity-scoped instance the app
            // already holds, so this reads the app's own session state.
            assertFalse(new ViewModelProvider(app.activity()).get(AuthenticateViewModel.class).isAuthenticated());
            assertTrue(ServerConsole.printed("member 100234 signed out"));
            // The reset brings the start-up dialogs back, and they are dismissed before Home's
            // content is checked.
            assertTrue(app.dismissDialogs().shows("Helpful links"));
        }
    }
}
