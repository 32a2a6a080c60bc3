/*
 * Runs a live chat end to end against EngagementServer. A Home button queues a visitor, and the
 * test accepts the ticket as the operator. It then sends two visitor messages and one operator
 * reply and ends the engagement. The chat activity is built by hand from the intent the app
 * started, because Robolectric records started activities rather than launching them. Each step
 * waits through await, which alternates app.settle with a condition check, so traffic in both
 * directions has arrived before the next assertion.
 */
package com.alsaro.mobile.glia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.zenrolix.widgets.chat.ChatActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.engage.EngagementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LiveHelpTest {

    /**
     * Job 30: "Chat with us" on Home queues the visitor, the operator takes the chat, reads the
     * visitor's "Hello" (and a card number only redacted) and answers; the app shows the answer,
     * and End ends the engagement.
     */
    @Test
    public void chatWithAnOperator() {
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs().tap("Chat with us");
            Activity chat = Robolectric.buildActivity(ChatActivity.class, app.startedActivity()).setup().get();

            // The ticket must be waiting before it is accepted. acceptNext returns the taken
            // ticket, and the test fails if there was none.
            await(app, () -> EngagementServer.waitingTickets() == 1);
            assertNotNull(EngagementServer.acceptNext());
            // The operator's name in the title shows that the app saw the acceptance.
            await(app, () -> text(chat, "title").equals("Olivia Reyes"));

            ((EditText) view(chat, "chat_edit_text")).setText("Hello");
            view(chat, "send_button").performClick();
            await(app, () -> EngagementServer.transcript().contains("visitor: Hello"));

            // A card number typed in groups reaches the operator redacted.
            ((EditText) view(chat, "chat_edit_text")).setText("Card 4111 1111 1111 1111");
            view(chat, "send_button").performClick();
            // The number, typed in groups of four, is replaced by a fixed marker before the
            // operator sees it, while the word before it is kept.
            await(app, () -> EngagementServer.transcript().contains("visitor: Card ***Credit Card Number Not Allowed***"));

            EngagementServer.say("Hi, this is Olivia. How can I help?");
            // The reply is found by walking the window's whole view tree, because the view that
            // holds it has no known id.
            await(app, () -> shows(chat.getWindow().getDecorView(), "Hi, this is Olivia. How can I help?"));

            view(chat, "end_button").performClick();
            await(app, () -> !EngagementServer.engaged());
            assertTrue(chat.isFinishing());
            // The transcript holds exactly three entries in order: both visitor messages as
            // delivered, then the operator's reply.
            assertEquals(Arrays.asList("visitor: Hello", "visitor: Card ***Credit Card Number Not Allowed***",
                    "operator: Hi, this is Olivia. How can I help?"),
                    EngagementServer.transcript());
        }
    }

    /** Lets the app and the servers work until the condition holds (at most about 20 s). */
    private static void await(AppDriver app, BooleanSupplier condition) {
        // Runs up to 100 settle rounds, stopping early once the condition holds. The final assert
        // fails the test if it never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            app.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Looks up the id by name at runtime, so views from the chat screen's layouts can be found. A
     * missing view fails the test instead of returning null.
     */
    private static View view(Activity activity, String idName) {
        View view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        assertNotNull("no view " + idName, view);
        return view;
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /**
     * Searches the tree depth first for a TextView whose whole text equals the given string, and a
     * match counts only if it is shown. For example, a hidden match returns false for that branch,
     * and the loop goes on to its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
