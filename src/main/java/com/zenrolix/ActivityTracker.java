/*
 * Tracks the foreground activity of an Android application and its resume and pause transitions as
 * RxJava streams. The constructor registers lifecycle callbacks on the application. Resuming
 * pushes a weak reference into activitySubject and then IS_RESUMED into lifecycleSubject, while
 * pausing pushes IS_PAUSED. Each subject replays only its latest item, so a late subscriber at
 * once sees the most recent activity and event.
 */
package com.zenrolix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public class ActivityTracker {
    /**
     * Holds weak references, so the tracker does not keep a finished activity from being garbage
     * collected.
     */
    private final io.reactivex.rxjava3.subjects.ReplaySubject<WeakReference<Activity>> activitySubject;
    private final io.reactivex.rxjava3.subjects.ReplaySubject<LifecycleEvent> lifecycleSubject;

    /**
     * Checked each time a reference is delivered, so a subscriber arriving after the activity was
     * collected or destroyed gets nothing instead of a dead activity.
     */
    private static ObservableSource<Activity> activityOrEmpty(WeakReference<Activity> weakReference) {
        Activity activity = weakReference.get();

        if (activity == null || activity.isDestroyed()) {
            return Observable.empty();
        } else {
            return Observable.just(activity);
        }
    }

    public io.reactivex.rxjava3.subjects.ReplaySubject<LifecycleEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    public Observable<Activity> currentActivity() {
        // Each replayed or new reference is resolved through activityOrEmpty at delivery time
        // rather than when it was stored.
        return activitySubject.switchMap(ActivityTracker::activityOrEmpty);
    }

    private Application.ActivityLifecycleCallbacks createLifecycleCallbacks(){
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The activity is published before IS_RESUMED, so a subscriber reacting to that
                // event can already read the new activity from currentActivity.
                activitySubject.onNext(new WeakReference<>(activity));
                lifecycleSubject.onNext(LifecycleEvent.IS_RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lifecycleSubject.onNext(LifecycleEvent.IS_PAUSED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    public ActivityTracker(Application context) {
        activitySubject = io.reactivex.rxjava3.subjects.ReplaySubject.createWithSize(1);
        lifecycleSubject = io.reactivex.rxjava3.subjects.ReplaySubject.createWithSize(1);
        context.registerActivityLifecycleCallbacks(createLifecycleCallbacks());
    }

    public static enum LifecycleEvent {
        IS_RESUMED,
        IS_PAUSED,
    }
}
