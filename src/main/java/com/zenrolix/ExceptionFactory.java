/*
 * Builds a GliaException from a message and a response code, taking the cause from the subclass's
 * mapCause; codes mapped to a null cause produce null instead of an exception.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.GliaException;

public abstract class ExceptionFactory implements ExceptionFactory2 {

    public abstract GliaException.Cause mapCause(int code);

    @Override
    public final GliaException createException(String message, int responseCode) {
        GliaException.Cause cause = mapCause(responseCode);
        if (cause != null) {
            return new GliaException(message, cause);
        }
        return null;
    }
}
