package com.zenrolix.androidsdk.omnibrowse;

import androidx.annotation.NonNull;

import com.zenrolix.IncomingEngagementRequestEvent;
import com.zenrolix.OmnibrowseEngagementEvent;
import com.zenrolix.androidsdk.RequestCallback;

import java.util.function.Consumer;

/**
 * Entry point for requesting a visitor code and for listening to omnibrowse events.
 */
public interface Omnibrowse {
    /**
     * Generate and return unique visitor code for opportunity to connect visitor and corresponded chat agent
     */
    void getVisitorCode(@NonNull RequestCallback<VisitorCode> attachment);

    /**
     * Subscribes to an event from omnibrowse
     *
     * @param event    The event to subscribe to
     */
    <T> void on(@NonNull OmnibrowseEvent<T> event, @NonNull Consumer<T> listener);

    /**
     * Unsubscribes listener to corresponding event from omnibrowse if any
     *
     * @param event The event to unsubscribe from
     */
    <T> void off(@NonNull OmnibrowseEvent<T> event);

    /**
     * Unsubscribes listener to corresponding event from omnibrowse if any
     *
     * @param event    The event to unsubscribe from
     * @param listener The listener to be unsubscribed
     */
    <T> void off(@NonNull OmnibrowseEvent<T> event, @NonNull Consumer<T> listener);

    /* Omnibrowse events */
    interface OmnibrowseEvent<T> {
        /**
         * @return The name of the event
         */
        String getName();
        /**
         * @return The type of the event value
         */
        Class getType();
    }

    /* Predefined events */
    final class Events {
        /**
         * Predefined event instances are held as constants so callers can pass the same object to
         * on and off.
         */
        public static final IncomingEngagementRequestEvent ENGAGEMENT_REQUEST = new IncomingEngagementRequestEvent();
        public static final OmnibrowseEngagementEvent ENGAGEMENT = new OmnibrowseEngagementEvent();

        /**
         * Holds only constants; the private constructor prevents instantiation.
         */
        private Events() {
        }
    }
}
