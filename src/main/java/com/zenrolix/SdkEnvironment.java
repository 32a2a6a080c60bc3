/*
 * Gathers the application context and its lifecycle, network, activity and update streams behind
 * one object. The one-argument constructor builds each tracker from the application, while the
 * five-argument one accepts them ready-made. notifyUpdate pushes the shared LOCK object into a
 * publish subject, so only subscribers present at that moment see it.
 */
package com.zenrolix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import io.reactivex.rxjava3.core.Observable;

public class SdkEnvironment {
    /**
     * Static and shared, so every instance's update stream emits this same object as its signal.
     */
    public static final Object LOCK = new Object();
    private final ActivityTracker activityTracker;
    private final Application application;
    private final AppLifecycleTracker lifecycleTracker;
    private final NetworkMonitor networkMonitor;
    private final io.reactivex.rxjava3.subjects.PublishSubject stateSubject;

    public SdkEnvironment(@NonNull Application application) {
        this(application, new AppLifecycleTracker(), new NetworkMonitor(application), new ActivityTracker(application),
                io.reactivex.rxjava3.subjects.PublishSubject.create());
    }

    public SdkEnvironment(@NonNull Application application,
            @NonNull AppLifecycleTracker lifecycleTracker,
            @NonNull NetworkMonitor networkMonitor,
            @NonNull ActivityTracker activityTracker,
            @NonNull io.reactivex.rxjava3.subjects.PublishSubject stateSubject) {
        this.application = application;
        this.lifecycleTracker = lifecycleTracker;
        this.networkMonitor = networkMonitor;
        this.activityTracker = activityTracker;
        this.stateSubject = stateSubject;
    }

    /**
     * Returns the Application itself as the context.
     */
    public Context getContext() {
        return application;
    }

    public Observable<NetworkMonitor.NetworkState> getNetworkStateStream() {
        return networkMonitor.getNetworkState();
    }

    public Observable<AppLifecycleTracker.AppState> getLifecycleStateStream() {
        return lifecycleTracker.getStateStream();
    }

    public Observable getActivityLifecycleStream() {
        return activityTracker.getLifecycleSubject();
    }

    /**
     * notifyUpdate only ever emits LOCK, so subscribers react to the event rather than its value.
     */
    public Observable<Object> getStateSubject() {
        return stateSubject;
    }

    public Observable<Activity> getCurrentActivityStream() {
        return activityTracker.currentActivity();
    }

    public void notifyUpdate() {
        stateSubject.onNext(LOCK);
    }
}
