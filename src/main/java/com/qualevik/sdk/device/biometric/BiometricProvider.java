package com.qualevik.sdk.device.biometric;

import android.os.Bundle;

import java.security.Signature;

/**
 * Base for the prompt implementations. Subclasses set the authenticating flag around a prompt, and
 * isAuthenticating reports it.
 */
public abstract class BiometricProvider {

    private boolean authenticating = false;

    /**
     * Package-private, so only providers in this package change the flag.
     */
    void setAuthenticating(boolean authenticating) {
        this.authenticating = authenticating;
    }

    /**
     * Cancels a fingerprint scan.
     */
    public abstract void cancel();
    /**
     * Starts off a fingerprint scan.
     * @param params Prompt texts (title, subtitle, description, negative button).
     * @param callback To receive Fingerprint callbacks.
     */
    public abstract void authenticate(Signature cryptoObject, Bundle params, BiometricCallback callback)
            throws IllegalArgumentException;
    public boolean isAuthenticating() {
        return authenticating;
    }
    public abstract boolean isEnrolled();
    public abstract boolean isSupported();

}
