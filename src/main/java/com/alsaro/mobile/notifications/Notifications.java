/*
 * Receives push messages and keeps the device's messaging token. init fetches the token and
 * onNewToken replaces it when it rotates; both forward it to GliaHelper, and getToken exposes the
 * cached value. Messages whose data names a particular sender go to FragCardhub, and all others
 * become a local notification that opens the login screen.
 */
package com.alsaro.mobile.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.navigation.NavDeepLinkBuilder;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.cardhub.FragCardhub;
import com.alsaro.mobile.glia.GliaHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class Notifications extends FirebaseMessagingService{
    /**
     * Null until init's fetch completes or a new token arrives; an empty string after a failed
     * fetch.
     */
    private static String _token = null;

    public static String getToken(){
        return _token;
    }

    /**
     * The fetch is asynchronous, so getToken called right after init may still return null.
     */
    public static void init(){
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if(!task.isSuccessful()){
                _token = "";
                FirebaseCrashlytics.getInstance().recordException(task.getException());
                return;
            }
            _token = task.getResult();
            GliaHelper.updateFcmToken(_token);
        });
    }

    /**
     * True only when the data payload has a "sender" entry equal, ignoring case, to one fixed
     * value; a null message, empty data or a missing sender give false.
     */
    private boolean isCardAppPushNotification(RemoteMessage remoteMessage) {
        if (remoteMessage == null)  return false;
        if (remoteMessage.getData() == null || remoteMessage.getData().isEmpty()) return false;
        Map<String, String> specificData = remoteMessage.getData();
        if (!(specificData.containsKey("sender"))) return false;
        if (specificData.get("sender").equalsIgnoreCase("Ondot")) {
            return true;
        }
        return false;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage){
        try
        {
            super.onMessageReceived(remoteMessage);

            if(isCardAppPushNotification(remoteMessage)) {
                FragCardhub.notifyCardhubOfNotificationReceived(this, remoteMessage);
            }
            else {

                // Title and body come from the message's notification payload, and auto-cancel
                // removes the notification once it is tapped.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, "Default")
                                .setSmallIcon(R.drawable.ic_cua_notif)
                                .setContentTitle(remoteMessage.getNotification().getTitle())
                                .setContentText(remoteMessage.getNotification().getBody())
                                .setAutoCancel(true);

                try {
                    // A tap opens ActivityNavigation at loginFragment in the startup graph. If
                    // building this intent fails, the notification is still posted without one.
                    NavDeepLinkBuilder stackBuilder = new NavDeepLinkBuilder(this);

                    stackBuilder.setComponentName(ActivityNavigation.class);

                    stackBuilder.setGraph(R.navigation.nav_startup_graph);
                    stackBuilder.setDestination(R.id.loginFragment);

                    PendingIntent pendingIntent = stackBuilder.createPendingIntent();

                    mBuilder.setContentIntent(pendingIntent);
                }
                catch(Exception e)
                {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel id "Default" matches the builder's, and the channel is created
                // before posting so it exists.
                NotificationChannel channel = new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT);

                nm.createNotificationChannel(channel);

                // The fixed id 0 makes each new notification replace the one shown before.
                nm.notify(0, mBuilder.build());
            }
        }
        catch(Exception e)
        {
            // Any failure is only recorded, and that message is not shown.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onNewToken(@NonNull String token)
    {
        // A rotated token is cached and forwarded to GliaHelper.
        _token = token;
        GliaHelper.updateFcmToken(token);
    }
}
