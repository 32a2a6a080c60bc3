/*
 * Wraps calls into the SDK so that their failures reach the caller's callback instead of
 * propagating, and checks preconditions before work starts. The runIfInitialized overloads first
 * test Glia.isInitialized and then hand off to runSafely, which catches any Throwable, logs it
 * through logAndNotify and reports it. Callbacks come in two shapes: a Consumer that receives a
 * GliaException, and a RequestCallback whose onResult takes a result and an error, one of them
 * null. The notify and logAndNotify helpers build those calls and skip the callback when the
 * target is null.
 */
package com.zenrolix;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.RequestCallback;

import java.util.function.Consumer;
import io.reactivex.rxjava3.functions.Action;

/**
 * Use the guard anytime you have a thread risk entering the SDK.
 *
 * Use the error notifier anytime it is possible to notify an error to the client.
 */
public class CallGuard {
    /**
     * Executes the callback, swallows and logs any thrown exceptions.
     */
    @UiThread
    public static void runSafely(Action callback) {
        // Catches Throwable, so Errors as well as exceptions are logged and dropped, and the
        // caller gets no signal that the callback failed.
        try {
            callback.run();
        } catch (Throwable e) {
            Logger2.error("Glia", "Unexpected error occurred", e);
        }
    }

    @UiThread
    public static void runIfInitialized(Action callback, @Nullable Consumer errorCallback) {
        if (!Glia.isInitialized()) {
            if (errorCallback != null) {
                // When the SDK is not initialized the callback never runs; the consumer, if there
                // is one, receives an INVALID_INPUT GliaException instead.
                errorCallback.accept(new GliaException("SDK is not initialized", GliaException.Cause.INVALID_INPUT));
            }
            return;
        }

        runSafely(callback, errorCallback);
    }

    @UiThread
    public static void requireInitialized() {
        if (!Glia.isInitialized()) {
            // Unlike the runIfInitialized overloads, this reports missing initialization by
            // throwing to the caller.
            throw new GliaException("SDK is not initialized", GliaException.Cause.INVALID_INPUT);
        }
    }

    @UiThread
    public static void runIfInitialized(@NonNull Action callback, @Nullable RequestCallback requestCallback) {
        if (!Glia.isInitialized()) {
            if (requestCallback != null) {
                // The result slot is null because only the error carries meaning here.
                requestCallback.onResult(null, new GliaException("SDK is not initialized", GliaException.Cause.INVALID_INPUT));
            }
            return;
        }

        runSafely(callback, requestCallback);
    }

    /**
     * Executes the callback, logs any thrown exception and passes it back to a non-null consumer.
     */
    public static void runSafely(@NonNull Action callback, @Nullable Consumer errorCallback) {
        try {
            callback.run();
        } catch (Throwable e) {
            // The exception's own message, which may be null, becomes the log message.
            logAndNotify(errorCallback, e, e.getMessage());
        }
    }

    @UiThread
    public static void runSafely(@NonNull Action callback, @Nullable RequestCallback requestCallback) {
        try {
            callback.run();
        } catch (Throwable e) {
            logAndNotify(requestCallback, e, e.getMessage());
        }
    }

    /**
     * Checks if the current thread is the main thread.
     * Throws a NOT_MAIN_THREAD {@code GliaException} if the current thread is not the main thread.
     */
    public static void requireMainThread() {
        // Compares threads rather than loopers, so any thread other than the one behind the main
        // looper fails.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new GliaException("Not on main thread", GliaException.Cause.NOT_MAIN_THREAD);
        }
    }

    public static void notifyError(@Nullable java.util.function.Consumer observer,
                                   @NonNull GliaException.Cause cause,
                                   @Nullable String message) {
        if (observer == null) {
            return;
        }

        observer.accept(new GliaException(message, cause));
    }
    public static void notifyError(@Nullable RequestCallback observer,
                                   @NonNull GliaException.Cause cause,
                                   @Nullable String message) {
        if (observer == null) {
            return;
        }
        observer.onResult(null, new GliaException(message, cause));
    }

    public static void notifyError(@Nullable java.util.function.Consumer observer, Throwable throwable) {
        if (observer == null) {
            return;
        }

        observer.accept(GliaException.from(throwable));
    }

    public static void logAndNotify(@Nullable java.util.function.Consumer observer, Throwable throwable, String message) {
        // Logging happens before the null check, so a failure is recorded even when nobody is
        // listening.
        Logger2.error("Glia", message, throwable);

        if (observer == null) {
            return;
        }

        // GliaException.from converts the raw Throwable into a GliaException before delivery.
        observer.accept(GliaException.from(throwable));
    }



    public static void logAndNotify(@Nullable RequestCallback observer, Throwable throwable, String message) {
        Logger2.error("Glia", message, throwable);

        if (observer == null) {
            return;
        }

        observer.onResult(null, GliaException.from(throwable));
    }

    public static void notifyError(@Nullable RequestCallback observer, Throwable throwable) {
        if (observer == null) {
            return;
        }

        observer.onResult(null, GliaException.from(throwable));
    }

    public static void notifySuccess(@Nullable RequestCallback observer, Object result) {
        if (observer == null) {
            return;
        }
        // A null error argument marks the call as successful.
        observer.onResult(result, null);
    }

    public static void notifyEmpty(@Nullable java.util.function.Consumer observer) {
        if (observer == null) {
            return;
        }

        // Null is passed where the other helpers pass a GliaException, so the consumer sees
        // completion with no error.
        observer.accept(null);
    }
}
