/*
 * Unchecked SDK error that carries a Cause category and keeps its message as debugMessage. The
 * static from method converts any Throwable: null and foreign exceptions become INTERNAL_ERROR, a
 * GliaException is returned as is, and a GliaFailure yields the exception it wraps.
 */
package com.zenrolix.androidsdk;

import com.zenrolix.GliaFailure;
import com.zenrolix.Logger2;

public class GliaException extends RuntimeException {
    private static final String TAG = "Glia:" + GliaException.class.getSimpleName();

    /**
     * Error category, separate from Throwable's chained cause, which this class does not set.
     */
    public final Cause cause;
    public final String debugMessage;

    public static GliaException from(Throwable e) {
        if (e == null) {
            Logger2.logError(TAG, "Can not convert `null` to " +
                    GliaException.class.getSimpleName() + ", returning new internal error");
            return new GliaException("Unknown error", Cause.INTERNAL_ERROR);
        } else if (e instanceof GliaException) {
            return (GliaException)e;
        } else if (e instanceof GliaFailure) {
            return ((GliaFailure)e).gliaException;
        } else {
            e.getMessage();
            // Other exceptions keep only their message; the original throwable is not attached.
            return new GliaException(e.getMessage(), Cause.INTERNAL_ERROR);
        }
    }

    public GliaException(String message, Cause cause) {
        super(message);
        this.cause = cause;
        this.debugMessage = message;
    }

    @Override
    public String toString() {
        // cause must be non-null here, or toString throws NullPointerException.
        return "GliaException: " + super.getMessage() + ", cause: " + cause.toString();
    }

    public enum Cause {
        INVALID_INPUT,
        INVALID_LOCALE,
        NETWORK_TIMEOUT,
        INTERNAL_ERROR,
        AUTHENTICATION_ERROR,
        PERMISSIONS_DENIED,
        ALREADY_QUEUED,

        FORBIDDEN,
        NOT_MAIN_THREAD,

        FILE_FORMAT_UNSUPPORTED,
        FILE_TOO_LARGE,
        FILE_UNAVAILABLE,
        FILE_UPLOAD_FORBIDDEN,

        QUEUE_CLOSED,
        QUEUE_FULL,
    }
}
