/*
 * Describes the push notifications event named "push-notification-fcm-message", typed to
 * GliaPushMessage; both getters return constants, so every instance behaves the same.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.fcm.GliaPushMessage;
import com.zenrolix.androidsdk.fcm.PushNotifications;

public class PushMessageEvent implements PushNotifications.PushNotificationsEvent<GliaPushMessage> {
    @NonNull
    @Override
    public String getName() {
        return PushMessageEvent.NAME;
    }

    @NonNull
    @Override
    public Class<GliaPushMessage> getType() {
        return GliaPushMessage.class;
    }

    private static final String NAME = "push-notification-fcm-message";
}
