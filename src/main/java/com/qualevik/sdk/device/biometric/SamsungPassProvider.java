/*
 * Adapts the Spass fingerprint SDK to the BiometricProvider contract; the constructor throws
 * SsdkUnsupportedException where Spass cannot initialise. authenticate stores the caller's
 * callback and opens the SDK identify dialog. identifyListener later turns the finishing status
 * into onSucceeded, or, through reportError, into a failed attempt followed by an error. The
 * authenticating flag is set when the SDK reports ready and cleared when it finishes.
 */
package com.qualevik.sdk.device.biometric;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.device.R;
import com.qualevik.sdk.device.util.DeviceInfo;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.security.Signature;

public class SamsungPassProvider extends BiometricProvider {

    protected SpassFingerprint fingerprint;
    protected Spass spass;
    /**
     * Holds the callback from the latest authenticate call; the listener and reportError read it
     * when they fire.
     */
    private BiometricCallback callback;
    private Context context;

    protected SpassFingerprint.IdentifyListener identifyListener = new SpassFingerprint.IdentifyListener() {

        @Override
        public void onCompleted() {
            DeviceInfo.log("Identify: Complete");
        }

        @Override
        public void onFinished(int eventStatus) {
            DeviceInfo.log("Identify: Finished: " + eventStatus);
            setAuthenticating(false);
            // Without a stored callback the status is only logged, though the flag has already
            // been cleared.
            if (callback == null) {
                return;
            }
            // Samsung Pass status codes are mapped to fingerprint error codes.
            switch (eventStatus) {
                // Only 0 and 100 count as success. Every other status goes through reportError;
                // unlisted statuses get code 2 with the cancel string.
                case 0:
                case 100: {
                    callback.onSucceeded();
                    break;
                }
                case 4: {
                    reportError(3, R.string.error_timeout);
                    break;
                }
                case 51: {
                    reportError(7, R.string.error_lockout);
                    break;
                }
                case 7: {
                    reportError(1, R.string.error_hw_unavailable);
                    break;
                }
                case 8:
                case 13: {
                    reportError(5, R.string.error_cancel);
                    break;
                }
                case 12: {
                    reportError(2, R.string.error_unable_to_process);
                    break;
                }
                default: {
                    reportError(2, R.string.error_cancel);
                    break;
                }
            }
        }

        @Override
        public void onReady() {
            DeviceInfo.log("Identify: Ready");
            setAuthenticating(true);
        }

        @Override
        public void onStarted() {
            DeviceInfo.log("Identify: User touched fingerprint sensor");
        }

    };

    @Override
    public void authenticate(Signature cryptoObject, Bundle params, BiometricCallback callback) {
        this.callback = callback;
        if (isEnrolled()) {
            fingerprint.startIdentifyWithDialog(context, identifyListener, false);
        }
        else {
            // With no registered finger, the dialog is skipped and the error reaches the callback
            // synchronously, before authenticate returns.
            reportError(11, R.string.error_no_prints);
        }
    }

    @Override
    public void cancel() {
        // Any exception from cancelIdentify is logged and swallowed, so cancel never throws.
        try {
            fingerprint.cancelIdentify();
        } catch (Exception e) {
            DeviceInfo.log("Identify: Cancel: " + e.getMessage());
        }
    }

    private void reportError(int errorCode, int resourceId) {
        if (callback != null) {
            callback.onFailedAttempt();
            // Each reported error is preceded by onFailedAttempt; a resourceId of zero or less
            // sends a null message.
            callback.onError(errorCode, resourceId > 0 ? context.getResources().getString(resourceId) : null);
        }
    }

    public SamsungPassProvider(Context context) throws SsdkUnsupportedException {
        this.context = context;
        this.fingerprint = new SpassFingerprint(context);
        this.spass = new Spass();
        this.spass.initialize(context);
    }

    @Override
    public boolean isEnrolled() {
        return fingerprint.hasRegisteredFinger();
    }

    @Override
    public boolean isSupported() {
        try {
            if (spass != null) {
                // Any exception from the SDK, or a null spass, counts as no support.
                return spass.isFeatureEnabled(0);
            }
        } catch (Exception e) {
            DeviceInfo.log(e.getMessage());
        }
        return false;
    }

}
