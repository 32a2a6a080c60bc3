package com.zenrolix.androidsdk.fcm;

import androidx.annotation.NonNull;

import java.util.Objects;

public class PushNotificationEvent {
    private final PushNotificationType type;
    private final String message;

    /**
     * Constructor for PushNotificationEvent.
     *
     * @param type    Type of event.
     * @param message Printable user-friendly message
     *
     * @see PushNotificationType
     */
    public PushNotificationEvent(@NonNull PushNotificationType type, @NonNull String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PushNotificationEvent that = (PushNotificationEvent) o;
        // Equality compares only type, never message. A HashSet keeps the first event of each type
        // and does not add a second one with a different message.
        return type == that.type;
    }

    /**
     * @return User-friendly message for this event type.
     */
    @NonNull
    public String getMessage() {
        return message;
    }

    /**
     * @return Event type.
     *
     * @see PushNotificationType
     */
    @NonNull
    public PushNotificationType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes type alone, matching equals; adding message here would break the equals and
        // hashCode contract.
        return Objects.hash(type);
    }
}
