/*
 * Contract for a media session: hold state, mirroring, pause and resume, the WebRTC stream and EGL
 * context, and a stream of named events.
 */
package com.zenrolix;

import java.util.function.Consumer;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import io.reactivex.rxjava3.core.Observable;

public interface MediaSession {
    boolean isOnHold();

    boolean isMirrored();

    void setOnHoldHandler(Consumer<Boolean> onHoldHandler);

    void pause();

    void resume();

    MediaStream getMediaStream();

    EglBase.Context getEglContext();

    Observable<String> observeEvent(String event);
}
