package com.zenrolix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds activities only weakly, so tracking never keeps an activity alive.
 */
public class ActivityTracker {
    private final io.reactivex.rxjava3.subjects.d_2<WeakReference<Activity>> activitySubject;
    private final io.reactivex.rxjava3.subjects.d_2<LifecycleEvent> lifecycleSubject;

    /**
     * A collected or destroyed activity produces nothing instead of a stale reference.
     */
    private static U3.x_2<Activity> activityOrEmpty(WeakReference<Activity> weakReference) {
        Activity activity = weakReference.get();

        if (activity == null || activity.isDestroyed()) {
            return U3.s_2.empty();
        } else {
            return U3.s_2.just(activity);
        }
    }

    public io.reactivex.rxjava3.subjects.d_2<LifecycleEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    /**
     * switchMap drops the previous activity's stream as soon as a newer one is published.
     */
    public U3.s_2<Activity> currentActivity() {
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

            // Only resume changes the current activity. Pause emits an event but keeps the last
            // activity.
            @Override
            public void onActivityResumed(Activity activity) {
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

    /**
     * Registers the callbacks on the application for all of its activities.
     */
    public ActivityTracker(Application context) {
        activitySubject = io.reactivex.rxjava3.subjects.d_2.h(1);
        lifecycleSubject = io.reactivex.rxjava3.subjects.d_2.h(1);
        context.registerActivityLifecycleCallbacks(createLifecycleCallbacks());
    }

    public static enum LifecycleEvent {
        IS_RESUMED,
        IS_PAUSED,
    }
}
