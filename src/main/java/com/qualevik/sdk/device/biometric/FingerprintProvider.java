/*
 * Drives the platform FingerprintManager for biometric scans and also offers a static helper that
 * briefly starts a fingerprint authentication from a worker thread. authenticate creates a fresh
 * CancellationSignal, wraps the Signature if one is given, marks the provider as authenticating
 * and starts the scan. The inner FingerprintCallback then forwards events to the
 * BiometricCallback. The authenticated field is reset on each authenticate and set on success,
 * which lets the callback drop errors that arrive after a success.
 */
package com.qualevik.sdk.device.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import java.security.Signature;

public class FingerprintProvider extends BiometricProvider {

    private FingerprintManager fingerprintManager = null;
    private CancellationSignal cancellationSignal = null;
    /**
     * Shared between authenticate and the inner callback; it is true from a success until the next
     * authenticate call.
     */
    private boolean authenticated = false;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void authenticate(Signature cryptoObject, Bundle params, BiometricCallback callback) throws IllegalArgumentException {
        // A new signal is needed for each scan because a CancellationSignal stays cancelled once
        // cancel has been called.
        this.cancellationSignal = new CancellationSignal();
        authenticated = false;
        FingerprintManager.CryptoObject cryptoObjectWrapper = null;
        if (cryptoObject != null) {
            cryptoObjectWrapper = new FingerprintManager.CryptoObject(cryptoObject);
        }
        setAuthenticating(true);
        fingerprintManager.authenticate(cryptoObjectWrapper, cancellationSignal, 0, new FingerprintCallback(callback), null);
    }

    @Override
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Nulling the field makes a repeated cancel a no-op until the next authenticate
            // creates a new signal.
            cancellationSignal = null;
        }
    }

    /**
     * Primes a signature object by starting a short fingerprint authentication with it.
     * @param regularSignature A signature using RSA or EC algorithm, or null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void primeKeyForSigning(final Context context, final Signature regularSignature) throws Exception {

        // Being static, this method fetches its own manager; if the service is absent it returns
        // without priming anything.
        FingerprintManager fingerprintManagerTmp = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        if (fingerprintManagerTmp == null) {
            return;
        }

        final FingerprintManager fingerprintManager = fingerprintManagerTmp;
        FingerprintManager.CryptoObject cryptoObject = null;
        if (regularSignature != null) {
            cryptoObject = new FingerprintManager.CryptoObject(regularSignature);
        }
        final FingerprintManager.CryptoObject cryptoObjectCopy = cryptoObject;
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final Object waitObject = new Object();
        Thread thread = new Thread(() -> {
            authenticateAndNotify(fingerprintManager, cryptoObjectCopy, cancellationSignal, waitObject);
        });
        thread.start();
        // join waits only until the worker has issued authenticate, not for a fingerprint result.
        // The scan is then held open for 500 ms and cancelled.
        thread.join();
        Thread.sleep(500);
        cancellationSignal.cancel();

    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void authenticateAndNotify(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancellationSignal, Object waitObject) {
        // The Handler created below needs a looper on the current thread, and Looper.prepare
        // supplies one for this worker.
        Looper.prepare();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {}
            @Override
            public void onAuthenticationFailed() {}
            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {}
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {}

        }, new Handler());
        synchronized (waitObject) {
            waitObject.notifyAll();
        }
    }

    public FingerprintProvider(Context context) {
        this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean isEnrolled() throws SecurityException {
        return (fingerprintManager != null ? fingerprintManager.hasEnrolledFingerprints() : false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean isSupported() throws SecurityException {
        // A missing FingerprintManager service makes both this method and isEnrolled return false
        // instead of throwing.
        return (fingerprintManager != null ? fingerprintManager.isHardwareDetected() : false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

        private BiometricCallback callback;

        FingerprintCallback(BiometricCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Errors after a successful authentication are ignored.
            if (!authenticated) {
                setAuthenticating(false);
                if (callback != null) {
                    callback.onError(errorCode, errString);
                }
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (callback != null) {
                // Leaves the authenticating flag set, because only the error and success callbacks
                // clear it.
                callback.onFailedAttempt();
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
            // Set first, so onAuthenticationError drops any error reported after this success.
            authenticated = true;
            setAuthenticating(false);
            if (callback != null) {
                callback.onSucceeded();
            }
        }

    }

}
