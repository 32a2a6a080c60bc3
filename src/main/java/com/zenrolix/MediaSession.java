package com.zenrolix;

import java.util.function.Consumer;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;

public interface MediaSession {
    boolean isActive();

    /**
     * The handler receives a Boolean hold flag.
     */
    void setOnHoldHandler(Consumer<Boolean> onHoldHandler);

    void pause();

    void resume();

    MediaStream getMediaStream();

    EglBase.Context getEglContext();

    /**
     * Returns a stream for the named event.
     */
    Rx.Observable observeEvent(String event);
}
