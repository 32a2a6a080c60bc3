/*
 * Receives Firebase Cloud Messaging callbacks and forwards each incoming message and each new
 * token to Glia's push notifications, after running the superclass handler first.
 */
package com.zenrolix.androidsdk.fcm;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Glia;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Glia FirebaseMessagingService implementation.
 *
 * Forwards received messages and new FCM tokens to Glia push notifications.
 */
public class GliaFcmService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The PushNotifications interface states that the FCM service must call onNewMessage to
        // handle push actions.
        Glia.getPushNotifications().onNewMessage(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Glia.getPushNotifications().updateFcmToken(token);
    }

}
