/*
 * Chooses a BiometricProvider for a Fragment or a FragmentActivity; both entry points funnel into
 * createProvider. A DeviceInfo.getAPI() value of 1 selects FingerprintProvider, 2 selects the
 * androidx prompt provider, and any other value selects none. When the chosen provider reports no
 * support, SamsungPassProvider is tried instead.
 */
package com.qualevik.sdk.device.biometric;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualevik.sdk.device.util.DeviceInfo;

public class BiometricProviderFactory {

    public static BiometricProvider getProvider(Fragment fragment) {
        return createProvider(fragment.getActivity(), fragment);
    }

    public static BiometricProvider getProvider(FragmentActivity activity) {
        return createProvider(activity, null);
    }

    static BiometricProvider createProvider(FragmentActivity activity, Fragment fragment) {
        BiometricProvider provider = null;
        // A fragment's context is used in preference to the activity; a fragment without a context
        // yields no provider.
        Context context = fragment != null ? fragment.getContext() : activity;
        if (context != null) {
            try {
                switch (DeviceInfo.getAPI()) {
                    case 1: {
                        provider = new FingerprintProvider(context);
                        break;
                    }
                    case 2: {
                        if (fragment != null) {
                            provider = new AndroidXBiometricProvider(fragment);
                        }
                        else {
                            provider = new AndroidXBiometricProvider(activity);
                        }
                        break;
                    }
                }
                if (provider != null) {
                    if (!provider.isSupported()) {
                        // Swap to SamsungPassProvider.
                        Class.forName("com.samsung.android.sdk.pass.SpassFingerprint");
                        // If the Class.forName lookup above throws, this line is skipped and
                        // control goes to the catch block.
                        provider = new SamsungPassProvider(context);
                    }
                    if (provider.isSupported()) {
                        return provider;
                    }
                }
            } catch (Exception e) {
                DeviceInfo.log(e.getMessage());
            }
        }
        // Returns null when the context is missing or getAPI matches no case. Otherwise returns
        // the last assigned provider, which happens when a support check fails or an exception is
        // logged.
        return provider;
    }

}
