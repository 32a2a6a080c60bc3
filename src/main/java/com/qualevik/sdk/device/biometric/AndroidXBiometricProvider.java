/*
 * Adapts the androidx BiometricPrompt to the BiometricProvider contract. The prompt is hosted in a
 * Fragment or a FragmentActivity, depending on which constructor was used. authenticate builds a
 * new prompt on the main executor, wraps the supplied Signature as its crypto object, fills the
 * prompt texts from the Bundle or from string resources, and shows it. The inner adapter then
 * turns prompt callbacks into BiometricCallback events and clears the authenticating flag on error
 * or success.
 */
package com.qualevik.sdk.device.biometric;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualevik.sdk.device.R;

import java.security.Signature;
import java.util.concurrent.Executor;

public class AndroidXBiometricProvider extends BiometricProvider {

    private final Fragment fragment;
    private final FragmentActivity activity;
    private BiometricPrompt prompt;

    AndroidXBiometricProvider(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    AndroidXBiometricProvider(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    @Override
    public void authenticate(Signature cryptoObject, Bundle params, BiometricCallback callback) throws IllegalArgumentException {
        // Every prompt outcome is forwarded to the callback, so a null callback is rejected before
        // any prompt is built.
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        Executor executor = ContextCompat.getMainExecutor(getContext());
        // Each constructor sets one host and nulls the other; when a fragment is present it takes
        // precedence.
        if (fragment != null) {
            prompt = new BiometricPrompt(fragment, executor, new AndroidXCallbackAdapter(callback));
        }
        else {
            prompt = new BiometricPrompt(activity, executor, new AndroidXCallbackAdapter(callback));
        }
        BiometricPrompt.CryptoObject cryptoObjectWrapper = null;
        if (cryptoObject != null) {
            cryptoObjectWrapper = new BiometricPrompt.CryptoObject(cryptoObject);
        }
        // A null Signature gets no wrapper and is rejected here, so a prompt is never shown
        // without a crypto object.
        if (cryptoObjectWrapper == null) {
            throw new IllegalStateException();
        }
        // Set just before the prompt is shown. Only the adapter's error and success callbacks
        // clear it; a failed attempt leaves it set.
        setAuthenticating(true);
        BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
        promptBuilder.setDescription(getStringOrDefault(params, "description", R.string.biometric_description));
        // Required.
        promptBuilder.setTitle(getStringOrDefault(params, "title", R.string.biometric_title));
        promptBuilder.setSubtitle(getStringOrDefault(params, "subtitle", R.string.biometric_subtitle));
        // Required if DEVICE_CREDENTIAL is disallowed, prohibited otherwise.
        promptBuilder.setNegativeButtonText(getStringOrDefault(params, "negative", R.string.biometric_negative_button));
        BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();
        prompt.authenticate(promptInfo, cryptoObjectWrapper);
    }

    /**
     * Cancels a fingerprint scan.
     */
    @Override
    public void cancel() {
        if (prompt != null) {
            prompt.cancelAuthentication();
        }
    }

    private Context getContext() {
        return fragment != null ? fragment.getContext() : activity;
    }

    private String getStringOrDefault(Bundle params, String key, int defaultResId) {
        // Falls back to the resource string both when no Bundle is given and when the Bundle lacks
        // the key. For example, a Bundle holding only "title" yields the custom title with the
        // default description, subtitle and button text.
        return params != null ? params.getString(key, getContext().getString(defaultResId)) : getContext().getString(defaultResId);
    }

    @Override
    public boolean isEnrolled() throws SecurityException {
        // Only BIOMETRIC_SUCCESS (0) counts as enrolled. Any other status returns false, including
        // the case where hardware exists but nothing is enrolled.
        return (BiometricManager.from(getContext()).canAuthenticate() == 0);
    }

    @Override
    public boolean isSupported() throws SecurityException {
        // Status 1 (hardware unavailable) and 12 (no hardware) mean no biometric support.
        int status = BiometricManager.from(getContext()).canAuthenticate();
        return ((status != 1) && (status != 12));
    }

    private class AndroidXCallbackAdapter extends BiometricPrompt.AuthenticationCallback {

        private final BiometricCallback callback;

        AndroidXCallbackAdapter(BiometricCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence error) {
            super.onAuthenticationError(errorCode, error);
            // Cleared before forwarding, so a handler that queries isAuthenticating sees the
            // prompt as finished.
            setAuthenticating(false);
            // The negative button (13) is reported as a user cancel (10).
            int mappedErrorCode = errorCode == 13 ? 10 : errorCode;
            callback.onError(mappedErrorCode, error);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            callback.onFailedAttempt();
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            setAuthenticating(false);
            callback.onSucceeded();
        }

    }

}
