package com.zenrolix.androidsdk.comms;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.MediaUpgradeOfferEvent;
import com.zenrolix.VisitorMediaEvent;
import com.zenrolix.OperatorMediaEvent;

import java.util.List;
import java.util.function.Consumer;

/**
 * Access to camera devices and media events, such as a MediaUpgradeOffer.
 *
 * @see MediaUpgradeOffer
 */
public interface Media {

    /**
     * Returns a camera devices which are available to use.
     * @return Camera devices list.
     */
    @NonNull
    List<CameraDevice> getCameraDevices();

    /**
     * @return Current applied camera device.
     */
    @Nullable
    CameraDevice getCurrentCameraDevice();

    /**
     * Sets the camera device.
     * @param cameraDevice New set camera device.
     */
    void setCameraDevice(CameraDevice cameraDevice);

    /**
     * Media events.
     */
    final class Events {
        /**
         * Private so Events is never instantiated. It only holds single shared event constants,
         * and a listener added with on(MEDIA_UPGRADE_OFFER, listener) is detached by passing that
         * same constant, and that same listener, to off. The one-argument off takes only the
         * event, with no listener.
         */
        private Events() {
        }

        /**
         * Visitor video/audio upgrade offer.
         */
        public static final MediaUpgradeOfferEvent MEDIA_UPGRADE_OFFER =
                new MediaUpgradeOfferEvent();

        /**
         * Operator's audio/video state update.
         */
        public static final OperatorMediaEvent OPERATOR_STATE_UPDATE =
                new OperatorMediaEvent();

        /**
         * Visitor's audio/video state updated.
         */
        public static final VisitorMediaEvent VISITOR_STATE_UPDATE =
                new VisitorMediaEvent();
    }

    /**
     * New media Event.
     * @param <T> Type of the event payload.
     */
    interface MediaEvent<T> {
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
     * @param event event to listen.
     * @param listener Callback that returns with event callback type.
     * @param <T> Type of event that was add via first parameter.
     */
    <T> void on(MediaEvent<T> event, Consumer<T> listener);

    /**
     * An Event detacher.
     * @param event event to detach.
     * @param listener detached listener.
     * @param <T> Type of event that was detached via first parameter.
     */
    <T> void off(MediaEvent<T> event, Consumer<T> listener);

    /**
     * An Event detacher.
     * @param event event to detach.
     * @param <T> Type of event that was detached via first parameter.
     */
    <T> void off(MediaEvent<T> event);

    /**
     * Possible statuses.
     */
    enum Status {
        /**
         * Playing audio or video.
         */
        PLAYING,

        /**
         * Paused audio or video.
         */
        PAUSED,

        /**
         * Completely stopped audio or video.
         */
        DISCONNECTED

    }
}
