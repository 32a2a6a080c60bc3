package com.qualevik.sdk.device;

/**
 * Receives the outcome of IXAFactor.authenticate. onAuthenticationComplete or
 * onAuthenticationFailed ends an authentication; onAuthenticationAttempt can come any number of
 * times before either.
 */
public interface IXAAuthenticationHandler {

    /**
     * @param signedChallenge The challenge set with setChallenge, signed with the factor's private key.
     */
    void onAuthenticationComplete(byte[] signedChallenge);

    /**
     * @param attempt The number of rejected attempts so far in the current prompt (1, 2, ...).
     */
    void onAuthenticationAttempt(int attempt);

    /**
     * @param errorCode An IXAErrorCodes value or a biometric provider error code.
     * @param reason A readable reason, or null.
     */
    void onAuthenticationFailed(int errorCode, CharSequence reason);

}
