/*
 * Immutable holder for the parts of a received push notification: the RemoteMessage, type, device
 * token, text, title and ongoing flag, plus any chat message, engagement or engagement request.
 * Every field is nullable and is set once in the constructor. Only the device token and the type
 * have getters.
 */
package com.zenrolix;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.fcm.PushNotificationType;

public class PushNotificationPayload {

    @Nullable
    private final com.google.firebase.messaging.RemoteMessage messageId;
    @Nullable
    private final PushNotificationType type;
    @Nullable
    private final String deviceToken;
    @Nullable
    private final String message;
    @Nullable
    private final String title;
    /**
     * This is a Boolean object rather than a boolean, so a value that is absent stays null instead
     * of defaulting to false.
     */
    @Nullable
    private final Boolean isOngoing;
    @Nullable
    private final PushNotificationChatMessage chatMessage;
    @Nullable
    private final PushNotificationEngagement engagement;
    @Nullable
    private final PushNotificationEngagementRequest engagementRequest;

    public PushNotificationPayload(
            @Nullable com.google.firebase.messaging.RemoteMessage messageId,
            @Nullable PushNotificationType type,
            @Nullable String deviceToken,
            @Nullable String message,
            @Nullable String title,
            @Nullable Boolean isOngoing,
            @Nullable PushNotificationChatMessage chatMessage,
            @Nullable PushNotificationEngagement engagement,
            @Nullable PushNotificationEngagementRequest engagementRequest) {

        this.messageId = messageId;
        this.type = type;
        this.deviceToken = deviceToken;
        this.message = message;
        this.title = title;
        this.isOngoing = isOngoing;
        this.chatMessage = chatMessage;
        this.engagement = engagement;
        this.engagementRequest = engagementRequest;
    }

    /**
     * May return null, because the constructor checks none of its arguments.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public PushNotificationType getType() {
        return type;
    }

}
