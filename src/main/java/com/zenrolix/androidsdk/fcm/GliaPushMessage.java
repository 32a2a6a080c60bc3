package com.zenrolix.androidsdk.fcm;

import androidx.annotation.NonNull;

/**
 * Default push message containers.
 */
public interface GliaPushMessage {

    /**
     * Supported actions of push notification.
     */
    enum Action {
        NOTIFICATION_RECEIVED, // When push notification popup was shown.
        NOTIFICATION_OPENED // When push notification clicked.
    }

    /**
     * Supported glia push message types.
     */
    enum PushType {
        CHAT_MESSAGE, // Visitor or Operator message received.
        QUEUED_MESSAGE, // Chat still in queue update.
        /**
         * UNIDENTIFIED is the type for a push the SDK does not classify, so a switch over PushType
         * must handle it.
         */
        UNIDENTIFIED // Indefinite type by the SDK.
    }

    /**
     * @return Push message action (Notification was opened or received).
     *
     * @see Action
     */
    @NonNull
    Action getAction();

    /**
     * @return Type of push message.
     *
     * @see PushType
     */
    @NonNull
    PushType getType();
}
