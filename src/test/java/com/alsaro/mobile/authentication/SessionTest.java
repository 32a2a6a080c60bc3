/*
 * Checks three ways a session changes state. Returning from a pause refreshes it at the server.
 * The Home sign-out button ends it. Ten idle minutes end a second session on their own. The test
 * reads isAuthenticated from the activity-scoped AuthenticateViewModel and confirms server-side
 * effects through lines printed by ServerConsole. It drives the lifecycle through Instrumentation
 * and the idle clock through the main looper shadow.
 */
package com.alsaro.mobile.authentication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SessionTest {

    /**
     * Job 13: back from a pause the session is refreshed; Home's sign-out (which also resets the app
     * data) ends it at the server; a second session ends by itself after ten idle minutes.
     */
    @Test
    public void resumeRefreshesSignOutAndIdleTimeoutEndTheSession() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            // Obtained from the activity-scoped provider, so the test reads the session state kept
            // for this activity rather than a fresh instance.
            AuthenticateViewModel session = new ViewModelProvider(app.activity()).get(AuthenticateViewModel.class);
            app.signIn("alice", "Harbor!2024");
            Instrumentation phone = InstrumentationRegistry.getInstrumentation();
            // The calls follow the platform lifecycle order of pause, stop, restart, start and
            // resume, as when the user leaves and returns. The refresh request asserted below is
            // expected after resume.
            phone.callActivityOnPause(app.activity());
            phone.callActivityOnStop(app.activity());
            phone.callActivityOnRestart(app.activity());
            phone.callActivityOnStart(app.activity());
            phone.callActivityOnResume(app.activity());
            // Settling lets the refresh request complete before its console line is checked.
            app.settle();
            assertTrue(ServerConsole.printed("GET /olb/main/session/refresh -> 200"));
            assertTrue(session.isAuthenticated());

            // The logout button asks for confirmation, so OK is needed before the server records
            // the sign-out.
            app.tap("Home").tap("component_support_logout_button").tap("OK");
            assertTrue(ServerConsole.printed("member 100234 signed out"));
            assertFalse(session.isAuthenticated());

            app.signIn("alice", "Harbor!2024");
            assertTrue(session.isAuthenticated());
            // Advancing the main looper clock ten minutes with no input is what lets the idle
            // timeout fire.
            ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
            app.settle();
            assertFalse(session.isAuthenticated());
            // After the idle timeout the app is back on Home.
            assertTrue(app.screen() instanceof FragHome);
        }
    }
}
