/*
 * Presents a remote media session as video. It tracks playback status from session events,
 * forwards pause, resume and on-hold handling to the session, and builds renderer views bound to
 * that session.
 */
package com.zenrolix;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.comms.Video;
import com.zenrolix.androidsdk.comms.VideoView;

import java.util.function.Consumer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class RemoteVideo implements Video {
    private final MediaSession session;
    /**
     * Replays only the newest status, which getStatus reads.
     */
    private final io.reactivex.rxjava3.subjects.ReplaySubject<Media.Status> statusSubject;

    public RemoteVideo(MediaSession session) {
        this.session = session;
        this.statusSubject = io.reactivex.rxjava3.subjects.ReplaySubject.createWithSize(1);

        // Bound in the constructor so that a status exists before any caller asks for one.
        bindStatus(statusSubject);
    }

    private void bindStatus(Observer<Media.Status> statusObserver) {

        Observable<Media.Status> disconnectedStatus =
                session.observeEvent("disconnected")
                        .map(RemoteVideo::toDisconnectedStatus);

        Observable<Media.Status> pausedStatus =
                session.observeEvent("paused")
                        .map(RemoteVideo::toPausedStatus);

        Observable<Media.Status> playingStatus =
                session.observeEvent("resumed")
                        .map(RemoteVideo::toPlayingStatus);

        // The stream starts as PLAYING, and takeUntil passes DISCONNECTED through and then
        // completes, so later events are ignored: PLAYING, paused, disconnected, resumed leaves
        // the status at DISCONNECTED.
        Observable<Media.Status> statusRx = Observable.merge(
                                                               disconnectedStatus,
                                                               pausedStatus,
                                                               playingStatus)
                                                            .startWithItem(Media.Status.PLAYING)
                                                            .takeUntil(RemoteVideo::isDisconnected);
        statusRx.subscribe(statusObserver);
    }

    /**
     * The stream id is ignored; only the event name decides the status.
     */
    private static Media.Status toDisconnectedStatus(String streamId) {
        return Media.Status.DISCONNECTED;
    }

    private static Media.Status toPausedStatus(String streamId) {
        return Media.Status.PAUSED;
    }

    private static Media.Status toPlayingStatus(String streamId) {
        return Media.Status.PLAYING;
    }

    private static boolean isDisconnected(Media.Status status) {
        return status == Media.Status.DISCONNECTED;
    }

    @NonNull
    @Override
    public VideoView createVideoView(@NonNull Activity activity) {
        // Throws a NOT_MAIN_THREAD GliaException off the main thread, before any view is created.
        CallGuard.requireMainThread();

        VideoRendererView view = new VideoRendererView(activity);
        view.bindStream(session);
        // Mirroring follows the session's own setting.
        view.setMirror(session.isMirrored());
        return view;
    }

    @NonNull
    @Override
    public Media.Status getStatus() {
        return statusSubject.getValue();
    }

    @Override
    public void pause() {
        session.pause();
    }

    @Override
    public void resume() {
        session.resume();
    }

    @Override
    public void setOnHoldHandler(@Nullable Consumer<Boolean> onHoldHandler) {
        // A null session leaves the handler unset and throws nothing.
        if (session != null) {
            session.setOnHoldHandler(onHoldHandler);
        }
    }
}
