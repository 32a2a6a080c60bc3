/*
 * The prompt outcomes a BiometricProvider reports: a failed attempt, an error, or success.
 */
package com.qualevik.sdk.device.biometric;

public interface BiometricCallback {

    void onFailedAttempt();
    void onError(int errorCode, CharSequence error);
    void onSucceeded();

}
