/*
 * Turns process-wide lifecycle events into a replayed stream of foreground, background and
 * destroyed states. The constructor posts observer registration to the main looper, because the
 * process Lifecycle accepts observers only on the main thread, so the tracker can be built on any
 * thread. Events then reach onStateChanged, which pushes the mapped state into the subject that
 * getStateStream exposes. On destroy it emits DESTROYED and posts its own removal through the same
 * main handler.
 */
package com.zenrolix;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import io.reactivex.rxjava3.core.Observable;

public class AppLifecycleTracker implements LifecycleEventObserver {

    public enum AppState {
        IN_FOREGROUND, IN_BACKGROUND, DESTROYED
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replays earlier states to late subscribers, so a subscriber arriving after a start still
     * learns the app is in the foreground.
     */
    private final io.reactivex.rxjava3.subjects.ReplaySubject stateSubject = io.reactivex.rxjava3.subjects.ReplaySubject.create(1);

    public AppLifecycleTracker() {
        postRegisterObserver();
    }

    public Observable<AppState> getStateStream() {
        return stateSubject;
    }

    private void registerLifecycleObserver() {
        getLifecycle2().addObserver(this);
    }

    private void unregisterLifecycleObserver() {
        getLifecycle2().removeObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only start, stop and destroy produce states; create, resume, pause and any other event
        // are ignored.
        switch (event) {
            case ON_START:
                stateSubject.onNext(AppState.IN_FOREGROUND);
                break;
            case ON_STOP:
                stateSubject.onNext(AppState.IN_BACKGROUND);
                break;
            case ON_DESTROY:
                stateSubject.onNext(AppState.DESTROYED);
                // Removal is posted rather than done inline, so it runs after this callback has
                // returned.
                postUnregisterObserver();
                break;
            default:
                break;
        }
    }

    private void postRegisterObserver() {
        mainHandler.post(this::registerLifecycleObserver);
    }

    private void postUnregisterObserver() {
        mainHandler.post(this::unregisterLifecycleObserver);
    }

    private Lifecycle getLifecycle2() {
        return ProcessLifecycleOwner.get()
                .getLifecycle();
    }
}
