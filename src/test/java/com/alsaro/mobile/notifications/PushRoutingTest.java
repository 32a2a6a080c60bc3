/*
 * Sends one push at a time to a newly created Notifications service and counts the notifications
 * it posts, to see which pushes reach the tray. push() builds a notification push with a fixed
 * sender id and the given title. shown() returns the manager's total count, and each test sends
 * just one push, so that count belongs to that push.
 */
package com.alsaro.mobile.notifications;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Which pushes the app's messaging service shows as notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushRoutingTest {

    @Before
    public void firebase() {
        // The plain Application in @Config does no app startup, so Firebase is set up here before
        // each test creates the service.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    private static Bundle push(String title) {
        Bundle push = new Bundle();
        push.putString("from", "1234567890");
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", title);
        push.putString("gcm.n.body", "body");
        return push;
    }

    private static int shown(Bundle push) {
        // A new service is created on each call, and its result is read from the shared
        // NotificationManager.
        Robolectric.buildService(Notifications.class).create().get().onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).size();
    }

    @Test
    public void aCardVendorPushGoesToTheCardHubNotToTheTray() {
        Bundle push = push("Card used");
        // A push with this sender value must post nothing.
        push.putString("sender", "ONDOT");
        assertEquals(0, shown(push));
    }

    @Test
    public void anotherSenderIsShown() {
        Bundle push = push("Card used");
        push.putString("sender", "core");
        assertEquals(1, shown(push));
    }

    @Test
    public void aDataOnlyPushShowsNothing() {
        // With no gcm.n. keys the push carries data only, and it must not post a notification.
        Bundle push = new Bundle();
        push.putString("from", "1234567890");
        push.putString("event_type", "engagement.chat.message");
        assertEquals(0, shown(push));
    }
}
