/*
 * Pairs the event name "push-notification-fcm-token" with String as its payload class, for the
 * PushNotifications event contract.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.fcm.PushNotifications;

public class PushTokenEvent implements PushNotifications.PushNotificationsEvent<String> {
    @NonNull
    @Override
    public String getName() {
        return "push-notification-fcm-token";
    }

    @NonNull
    @Override
    public Class<String> getType() {
        return String.class;
    }
}
