package com.zenrolix.androidsdk.fcm;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.PushMessageEvent;
import com.zenrolix.PushTokenEvent;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collection;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Events are equal by type alone, so the Set from getPushEvents holds at most one event per type.
 * subscribeTo with a Context loads each type's text from getStringResId. Passing UNKNOWN there
 * would mean resource ID 0. updateFcmToken accepts null, and getToken may return null. The
 * constants in Events are the shared keys for on and off. A listener is detached only by passing
 * the same event constant and listener it was added with.
 */
public interface PushNotifications {

    /**
     * @return Current FCM token.
     */
    @Nullable
    String getToken();

    /**
     * Current FCM token updater.
     *
     * @param token New FCM token.
     */
    void updateFcmToken(@Nullable String token);

    /**
     * @return Set of events that will send the push to the device.
     */
    @NonNull
    Set<PushNotificationEvent> getPushEvents();

    /**
     * Subscribe to the specified push notification events.
     *
     * @param pushEvents Collection of push notification with custom message data for event.
     */
    void subscribeTo(@NonNull Collection<PushNotificationEvent> pushEvents);

    /**
     * Subscribe to the specified push notification event types.
     *
     * @param context    Application module or activity context for loading of string resource message.
     * @param pushEvents Collection of push notification types. String message will generated automatically by loading it
     *                   from the raw strings resources.
     */
    void subscribeTo(@NonNull Context context,
                     @NonNull Collection<PushNotificationType> pushEvents);

    /**
     * This method should be called in main activity onCreate. Needed to handle push type actions.
     */
    @Nullable
    GliaPushMessage handleOnMainActivityCreate(@Nullable Bundle intentExtras);

    /**
     * This method should be called by FCM service. Needed to handle push type actions.
     */
    void onNewMessage(@NonNull RemoteMessage remoteMessage);

    /**
     * Handlers of push notification new events.
     */
    final class Events {
        /**
         * New chat or queue message received.
         */
        public static final PushMessageEvent FCM_MESSAGE = new PushMessageEvent();

        /**
         * FCM token updater.
         */
        public static final PushTokenEvent FCM_TOKEN = new PushTokenEvent();

    }

    /**
     * New notification event.
     * @param <T> Type of the event payload.
     */
    interface PushNotificationsEvent<T> {
        /**
         * @return Event name.
         */
        String getName();

        /**
         * @return Type of the event.
         */
        Class getType();
    }

    /**
     * An Event listener.
     *
     * @param event    Event to listen.
     * @param listener Callback that returns with event callback type.
     * @param <T>      Type of event that was add via first parameter.
     */
    <T> void on(@NonNull PushNotificationsEvent<T> event, @NonNull Consumer<T> listener);

    /**
     * An Event detacher.
     *
     * @param event    Event to detach.
     * @param listener Detached listener.
     * @param <T>      Type of event that was detached via first parameter.
     */
    <T> void off(@NonNull PushNotificationsEvent<T> event, @NonNull Consumer<T> listener);
}
