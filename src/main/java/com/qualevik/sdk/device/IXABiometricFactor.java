package com.qualevik.sdk.device;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualevik.sdk.device.biometric.BiometricCallback;
import com.qualevik.sdk.device.biometric.BiometricProvider;
import com.qualevik.sdk.device.biometric.BiometricProviderFactory;
import com.qualevik.sdk.device.biometric.SamsungPassProvider;

import java.security.Signature;

/**
 * Factor whose key is used after a biometric prompt. OPTION_USER_AUTHENTICATION_REQUIRED is added
 * unless the provider is SamsungPassProvider. For example, options 0x10 become 0x14.
 */
public class IXABiometricFactor extends IXAFactor {

    private BiometricProvider biometricProvider = null;
    private Bundle dialogArgs = new Bundle();
    private int attemptCount = 0;

    /**
     * Biometric factor.
     * @param activity The android activity from within which the factor is being used.
     * @param alias A name that can be used to distinguish between different key pairs.
     * @param options Bitfield (0 = OPTION_DEFAULT, 2 = ONLY_USE_EXISTING_KEYS, 4 = OPTION_USER_AUTHENTICATION_REQUIRED, 8 =
     * OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE, 16 = OPTION_ALGORITHM_ECDSA, 64 = OPTION_INVALIDATE_BY_ENROLLMENT).
     * @throws Exception If initialization fails.
     * @throws UnsupportedOperationException When no biometric capability is available.
     */
    public IXABiometricFactor(FragmentActivity activity, String alias, int options) throws Exception {
        // The provider is looked up here to choose the options and again in the delegated
        // constructor, so each construction does two lookups.
        this(activity, alias, null, usesSamsungPass(activity) ? options : (options | IXAFactor.OPTION_USER_AUTHENTICATION_REQUIRED));
    }

    @Override
    public boolean isSupported() {
        if (biometricProvider != null && biometricProvider.isSupported()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Biometric factor.
     * @param activity The android activity from within which the factor is being used.
     * @param alias A name that can be used to distinguish between different key pairs.
     * @param registryPath A path to the registry file, or null.
     * @param options Bitfield (0 = OPTION_DEFAULT, 2 = ONLY_USE_EXISTING_KEYS, 4 = OPTION_USER_AUTHENTICATION_REQUIRED, 8 =
     * OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE, 16 = OPTION_ALGORITHM_ECDSA, 64 = OPTION_INVALIDATE_BY_ENROLLMENT).
     * @throws Exception If initialization fails.
     * @throws UnsupportedOperationException When no biometric capability is available.
     */
    public IXABiometricFactor(FragmentActivity activity, String alias, String registryPath, int options) throws Exception {
        // The base constructor creates or loads the key pair before the provider check below, so a
        // key may exist even when this constructor then throws.
        super(activity, alias, registryPath, usesSamsungPass(activity) ? options : (options | IXAFactor.OPTION_USER_AUTHENTICATION_REQUIRED));
        biometricProvider = BiometricProviderFactory.getProvider(activity);
        if (biometricProvider == null) {
            throw new UnsupportedOperationException("No biometrics support");
        }
    }

    /**
     * Only decides whether OPTION_USER_AUTHENTICATION_REQUIRED is added to the caller's options.
     */
    private static boolean usesSamsungPass(FragmentActivity activity) {
        BiometricProvider provider = BiometricProviderFactory.getProvider(activity);
        return (provider != null && (provider instanceof SamsungPassProvider));
    }

    /**
     * Can be called before constructing a factor. It builds a provider just for this check.
     */
    public static boolean isSupported(FragmentActivity activity) {
        BiometricProvider provider = BiometricProviderFactory.getProvider(activity);
        return (provider != null && provider.isSupported());
    }

    private static boolean usesSamsungPass(Fragment fragment) {
        BiometricProvider provider = BiometricProviderFactory.getProvider(fragment);
        return (provider != null && (provider instanceof SamsungPassProvider));
    }

    /**
     * Biometric factor.
     * @param fragment The android fragment from within which the factor is being used.
     * @param alias A name that can be used to distinguish between different key pairs.
     * @param options Bitfield (0 = OPTION_DEFAULT, 2 = ONLY_USE_EXISTING_KEYS, 4 = OPTION_USER_AUTHENTICATION_REQUIRED, 8 =
     * OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE, 16 = OPTION_ALGORITHM_ECDSA, 64 = OPTION_INVALIDATE_BY_ENROLLMENT).
     * @throws Exception If initialization fails.
     * @throws UnsupportedOperationException When no biometric capability is available.
     */
    public IXABiometricFactor(Fragment fragment, String alias, int options) throws Exception {
        this(fragment, alias, null, usesSamsungPass(fragment) ? options : (options | IXAFactor.OPTION_USER_AUTHENTICATION_REQUIRED));
    }

    /**
     * Biometric factor.
     * @param fragment The android fragment from within which the factor is being used.
     * @param alias A name that can be used to distinguish between different key pairs.
     * @param registryPath A path to the registry file, or null.
     * @param options Bitfield (0 = OPTION_DEFAULT, 2 = ONLY_USE_EXISTING_KEYS, 4 = OPTION_USER_AUTHENTICATION_REQUIRED, 8 =
     * OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE, 16 = OPTION_ALGORITHM_ECDSA, 64 = OPTION_INVALIDATE_BY_ENROLLMENT).
     * @throws Exception If initialization fails.
     * @throws UnsupportedOperationException When no biometric capability is available.
     */
    public IXABiometricFactor(Fragment fragment, String alias, String registryPath, int options) throws Exception {
        // A fragment with no context yields no provider, because createProvider returns null for a
        // null context, so the check below throws.
        super(fragment.getContext(), alias, registryPath, usesSamsungPass(fragment) ? options : (options | IXAFactor.OPTION_USER_AUTHENTICATION_REQUIRED));
        biometricProvider = BiometricProviderFactory.getProvider(fragment);
        if (biometricProvider == null) {
            throw new UnsupportedOperationException("No biometrics support");
        }
    }

    @Override
    public synchronized void authenticate(final IXAAuthenticationHandler handler) throws Exception {
        // The attempt count restarts for each authenticate call, so onAuthenticationAttempt
        // reports 1, 2, ... within one prompt.
        attemptCount = 0;
        if (!hasKeys()) {
            // Fails at once without showing a prompt when either half of the key pair is missing.
            handler.onAuthenticationFailed(IXAErrorCodes.ERROR_NO_KEYS, getString(R.string.error_no_keys));
        } else {
            // The signature is initialized before the prompt and handed to the provider, so the
            // signing after onSucceeded uses this same object.
            final Signature signature = sk.initSignature();
            BiometricCallback callback = new BiometricCallback() {

                @Override
                public void onError(int errorCode, CharSequence error) {
                    if (error != null) {
                        Log.i(Class.class.getName(), error.toString());
                    }
                    if (handler != null) {
                        handler.onAuthenticationFailed(errorCode, error);
                    }
                }

                @Override
                public void onFailedAttempt() {
                    // Counts rejected matches in the current prompt only. A SamsungPassProvider
                    // error also passes through here first.
                    attemptCount++;
                    if (handler != null) {
                        handler.onAuthenticationAttempt(attemptCount);
                    }
                }

                @Override
                public void onSucceeded() {
                    if (handler != null) {
                        // Signs the challenge set with setChallenge. With no handler, nothing is
                        // signed.
                        performAuthentication(signature, handler);
                    }
                }

            };
            // dialogArgs is kept across calls, so texts set earlier also apply to later prompts.
            // Keys that are not set fall back to the provider's default strings.
            biometricProvider.authenticate(signature, dialogArgs, callback);
        }
    }

    /**
     * Cancels a biometric scan.
     */
    public synchronized void cancel() {
        if (biometricProvider != null) {
            biometricProvider.cancel();
        }
    }

    public boolean isAuthenticating() {
        return (biometricProvider == null ? false : biometricProvider.isAuthenticating());
    }

    public boolean isEnrolled() {
        return (biometricProvider == null ? false : biometricProvider.isEnrolled());
    }

    /**
     * Sets the description shown in the biometric prompt.
     */
    public void setDescription(String description) {
        // A null leaves any earlier value in place, so a text cannot be cleared once it is set.
        if (description != null) {
            // The key names must match those read by AndroidXBiometricProvider: description,
            // title, subtitle, negative.
            dialogArgs.putString("description", description);
        }
    }
    public void setNegativeButtonText(String text) {
        if (text != null) {
            dialogArgs.putString("negative", text);
        }
    }
    public void setSubTitle(String subtitle) {
        if (subtitle != null) {
            dialogArgs.putString("subtitle", subtitle);
        }
    }
    public void setTitle(String title) {
        if (title != null) {
            dialogArgs.putString("title", title);
        }
    }

}
