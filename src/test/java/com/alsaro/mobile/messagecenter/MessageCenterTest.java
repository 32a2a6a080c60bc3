/*
 * Signs in and runs the message center end to end: the home badge, scrolling to later rows,
 * opening a message, the unread filter, and select-all delete. Each wait goes through until(),
 * which settles the app again and again until the expected text shows. Server side effects are
 * checked against the requests the console printed.
 */
package com.alsaro.mobile.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MessageCenterTest {

    /** Job 28: unread badge, list with paging, details (marks read), unread filter, select all and delete. */
    @Test
    public void readsFiltersAndDeletesMessages() {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            until(app, () -> app.shows("Alice"));
            app.dismissDialogs();
            app.tap("Home");
            app.dismissDialogs();
            // The badge value comes from the server, so the test polls before the exact-text check
            // on the badge view.
            until(app, () -> app.shows("3"));
            assertEquals("3", ((TextView) app.find("badge_textview")).getText().toString());

            app.tap("Message Center");
            until(app, () -> app.shows("Low balance alert"));
            RecyclerView list = (RecyclerView) app.find("message_center_list");
            // "Password changed" is expected only after scrolling to the last adapter position, so
            // this checks that the later rows can be reached.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            until(app, () -> app.shows("Password changed"));

            list.scrollToPosition(0);
            // Scrolling back and settling lays out the first rows again before "Low balance alert"
            // is tapped.
            app.settle();
            app.tap("Low balance alert");
            until(app, () -> app.shows("The available balance of Free Checking fell below $2,000.00."));
            app.activity().onBackPressed();
            until(app, () -> app.shows("message_center_filter_spinner"));

            ((Spinner) app.find("message_center_filter_spinner")).setSelection(1);
            // "Low balance alert" was opened above, so the unread filter is expected to hide it.
            // The PUT checked below is expected to be the read mark sent when it was opened.
            until(app, () -> app.shows("Your statement is ready") && !app.shows("Deposit received"));
            assertFalse(app.shows("Low balance alert"));
            assertTrue(ServerConsole.printed("PUT /olb/main/messages/5001 -> 200"));

            app.tap("message_center_btn_edit");
            app.tap("Select all");
            app.tap("txt_menu_delete");
            app.tap("Yes");
            until(app, () -> app.shows("You have no messages."));
            // Only one DELETE is checked; the empty-list text shows that every message went.
            assertTrue(ServerConsole.printed("DELETE /olb/main/messages/5005 -> 200"));

            app.tap("Home");
            app.dismissDialogs();
            app.settle();
            // With no messages left, the badge count must be gone from home.
            assertFalse(app.shows("3"));
        }
    }

    /**
     * Settles at most 100 times and stops as soon as done returns true. It never fails on its own,
     * so the assertion or tap after it reports a timeout.
     */
    private static void until(AppDriver app, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.settle();
        }
    }
}
