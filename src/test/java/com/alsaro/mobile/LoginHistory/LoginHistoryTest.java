/*
 * Signs in, opens Login History from the More tab and taps today's row, found by its MM/dd/yy
 * text, to reach the details screen. It then goes back and taps the short name of the previous
 * month. The server console must then log a page-1 request whose startDate is the first day of the
 * month before that one. For example, in March the tap on "Feb" must request the first of January.
 */
package com.alsaro.mobile.LoginHistory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w411dp-h891dp")
public class LoginHistoryTest {

    /**
     * Job 17: More > Login History lists this month's sign-ins, today's among them; its row opens
     * the details; choosing an earlier month loads the month before it too.
     */
    @Test
    public void monthPagesListTheSignInsAndARowOpensItsDetails() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            app.tap("More").tap("onboarding_close_button").tap("Login History");

            // The row label is today's date in the default locale's MM/dd/yy form, so the list
            // must contain a sign-in from today.
            app.tap(new SimpleDateFormat("MM/dd/yy").format(new Date()));
            assertTrue(app.screen() instanceof ActivityLoginDetails);
            assertTrue(app.shows("127.0.0.1"));
            assertTrue(app.shows("Mobile (Android)"));
            assertTrue(app.shows("Password"));
            app.activity().onBackPressed();
            app.settle();

            Calendar month = Calendar.getInstance();
            // Moving to day 1 before going back a month makes the logged startDate the first of
            // the month.
            month.set(Calendar.DATE, 1);
            month.add(Calendar.MONTH, -1);
            String previous = new SimpleDateFormat("MMM").format(month.getTime());
            month.add(Calendar.MONTH, -1);
            String twoBack = "startDate=" + new SimpleDateFormat("MM-dd-yyyy").format(month.getTime());
            // Checking that nothing was requested yet shows that the later request comes from the
            // tap and not from the first load.
            assertFalse(ServerConsole.printed(twoBack));
            app.tap(previous);
            assertTrue(ServerConsole.printed("GET /olb/main/member/login-history?pageNumber=1&" + twoBack, "-> 200"));
        }
    }
}
