// Stand-in for Samsung Pass's SpassFingerprint (a vendor SDK that no registry serves). Identification
// runs on the platform's fingerprint service; no vendor dialog is shown. Its outcome is reported with
// the status codes the app maps: 0 success, 4 timeout, 7 sensor unavailable, 8 cancelled, 12 not
// processed, 51 locked out.
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    private final FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;

    public SpassFingerprint(Context context) {
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean hasRegisteredFinger() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * @param enablePassword Whether a backup password may be used; this stand-in has none.
     */
    public void startIdentifyWithDialog(Context context, final IdentifyListener listener, boolean enablePassword) {
        if (fingerprintManager == null) {
            throw new IllegalStateException("No fingerprint service");
        }
        if (cancellationSignal != null) {
            throw new IllegalStateException("Identify request is already in progress");
        }
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        listener.onReady();
        fingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                finish(signal, listener, statusForError(errorCode));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                listener.onStarted();
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that does not match: the sensor keeps listening.
                listener.onStarted();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onStarted();
                finish(signal, listener, 0);
            }

        }, new Handler(Looper.getMainLooper()));
    }

    public void cancelIdentify() {
        if (cancellationSignal == null) {
            throw new IllegalStateException("No identify request is in progress");
        }
        cancellationSignal.cancel();
    }

    private void finish(CancellationSignal signal, IdentifyListener listener, int status) {
        if (cancellationSignal == signal) {
            cancellationSignal = null;
        }
        listener.onFinished(status);
        listener.onCompleted();
    }

    private static int statusForError(int errorCode) {
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                return 4;
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                return 7;
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
            case FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED:
                return 8;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT:
                return 51;
            default:
                return 12;
        }
    }
}
