/*
 * Checked exception that carries a GliaException. Neither constructor passes a message to
 * Exception, so getMessage() returns null and the details live in gliaException.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.GliaException;

public class GliaFailure extends Exception {

    @NonNull
    public final GliaException gliaException;

    public GliaFailure(@NonNull GliaException exception) {
        this.gliaException = exception;
    }

    public GliaFailure(String message, GliaException.Cause cause) {
        super();

        gliaException = new GliaException(message, cause);
    }
}
