package com.alsaro.mobile.start;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * What the phone does and Robolectric's ConnectivityManager does not: a default-network callback
 * hears right after it is registered that the active network is up (the engagement SDK's network
 * monitor waits for it). Named in robolectric.properties.
 */
@Implements(ConnectivityManager.class)
public class PhoneConnectivity extends ShadowConnectivityManager {
    @Implementation
    @Override
    protected void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        super.registerDefaultNetworkCallback(callback);
        Network network = getActiveNetwork();
        if (network != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAvailable(network));
        }
    }
}
