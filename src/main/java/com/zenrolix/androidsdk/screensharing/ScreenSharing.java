package com.zenrolix.androidsdk.screensharing;

import com.zenrolix.AnnotationsRequestEvent;
import com.zenrolix.ScreenSharingRequestEvent;
import com.zenrolix.VisitorScreenSharingStateEvent;

import java.util.function.Consumer;

/**
 * Screen sharing events and their listeners.
 * <p>
 * Visitors have {@link Mode} choices, either they can share entire screen
 * or just the application the request initiated from.
 *
 * @deprecated
 */
@Deprecated
public interface ScreenSharing {

    /**
     * Possible status for ongoing screen sharing.
     * @deprecated
     */
    @Deprecated
    enum Status {
        @Deprecated SHARING,
        @Deprecated NOT_SHARING
    }

    /**
     * Sharing mode options.
     * @deprecated
     */
    @Deprecated
    enum Mode {
        /**
         * UNBOUNDED shares the entire screen, while APP_BOUNDED shares only the app the request
         * came from.
         */
        @Deprecated UNBOUNDED,
        @Deprecated APP_BOUNDED
    }

    /**
     * @hide
     */
    @Deprecated
    interface ScreenSharingEvent<T> {
        /**
         * T links an event to the listener type that on and off accept, so passing a Consumer of
         * the wrong type fails to compile.
         */
        String getName();
        Class getType();
    }

    /**
     * @deprecated
     */
    @Deprecated
    final class Events {

        /**
         * These are single shared instances created when the class loads, and they are the values
         * to pass to on and off.
         */
        public static final ScreenSharingRequestEvent SCREEN_SHARING_REQUEST = new ScreenSharingRequestEvent();
        public static final VisitorScreenSharingStateEvent VISITOR_STATE = new VisitorScreenSharingStateEvent();
        public static final AnnotationsRequestEvent ANNOTATIONS_REQUEST = new AnnotationsRequestEvent();

    }

    /**
     * Listens to screen sharing event.
     * @param event one of the {@link Events} values to listen to
     * @param listener {@link Consumer} instance for corresponding event's parameter type
     * @param <T> to specify the type of listener to be registered
     */
    <T> void on(ScreenSharingEvent<T> event, Consumer<T> listener);

    /**
     * Stops listen to screen sharing event.
     * @param event one of the {@link Events} values to stop listening to
     * @param listener {@link Consumer} instance for corresponding event's parameter type
     * @param <T> to specify the type of listener to be registered
     */
    <T> void off(ScreenSharingEvent<T> event, Consumer<T> listener);

}
