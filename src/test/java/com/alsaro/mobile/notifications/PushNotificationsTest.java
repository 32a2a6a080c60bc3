/*
 * Feeds a notification push straight into a Notifications service built by Robolectric, then
 * checks the posted notification's title, text and tap intent. That intent builds a separate
 * ActivityNavigation, which is expected to reach FragHome. A new token given to onNewToken is
 * expected to reach the engagement SDK. The driver stays open for the whole test, and its settle()
 * drives the waiting loop.
 */
package com.alsaro.mobile.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrolix.androidsdk.Glia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PushNotificationsTest {

    /** Job 29: a push becomes a notification that opens the app; a new token goes to the engagement SDK. */
    @Test
    public void aPushOpensTheAppAndTheTokenReachesTheEngagementSdk() {
        try (AppDriver app = AppDriver.start()) {
            Notifications service = Robolectric.buildService(Notifications.class).create().get();
            Bundle push = new Bundle();
            push.putString("from", "1234567890");
            // In a raw bundle, RemoteMessage reads notification fields from the gcm.n. keys, and
            // gcm.n.e set to "1" marks this as a notification message.
            push.putString("gcm.n.e", "1");
            push.putString("gcm.n.title", "Low balance alert");
            push.putString("gcm.n.body", "Free Checking fell below $2,000.00.");
            service.onMessageReceived(new RemoteMessage(push));

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // getNotification(0) looks the notification up by id, so the service is expected to
            // post with id 0.
            Notification shown = Shadows.shadowOf(manager).getNotification(0);
            assertEquals("Low balance alert", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Free Checking fell below $2,000.00.", shown.extras.getString(Notification.EXTRA_TEXT));

            // getSavedIntent reads the intent inside the PendingIntent without sending it.
            Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(ActivityNavigation.class.getName(), open.getComponent().getClassName());
            // The activity built from the intent is not the driver's. The loop settles at most 100
            // times until it shows FragHome.
            ActivityController<ActivityNavigation> opened = Robolectric.buildActivity(ActivityNavigation.class, open).setup();
            for (int i = 0; i < 100 && !(opened.get().getCurrentFragment() instanceof FragHome); i++) {
                app.settle();
            }
            assertTrue(opened.get().getCurrentFragment() instanceof FragHome);
            // Tears the extra activity down before the token step.
            opened.pause().stop().destroy();

            service.onNewToken("fcm-token-2");
            assertEquals("fcm-token-2", Glia.getPushNotifications().getToken());
        }
    }
}
