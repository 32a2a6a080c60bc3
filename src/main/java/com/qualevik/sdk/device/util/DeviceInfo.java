package com.qualevik.sdk.device.util;

import android.os.Build;
import android.util.Log;

/**
 * Logging and device capability helpers shared by the device SDK.
 */
public class DeviceInfo {

    private static final String TAG = "DeviceSdk";

    /**
     * API level from which BiometricPrompt is used instead of FingerprintManager.
     */
    private static final int BIOMETRIC_PROMPT_SDK = Build.VERSION_CODES.P;

    /**
     * API level from which FingerprintManager and keystore user authentication exist.
     */
    private static final int FINGERPRINT_SDK = Build.VERSION_CODES.M;

    /**
     * Set by IXAFactor.enableDebugLogging. Shared by every factor in the process.
     */
    public static boolean debug = false;

    /**
     * Writes one line to the device SDK log. A null message (e.g. from an exception without one)
     * is written as "null".
     */
    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Writes the device's make, model, OS level and the biometric API chosen for it.
     */
    public static void logDeviceInfo() {
        log("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
        log("Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        log("Biometric API: " + getAPI());
    }

    /**
     * The biometric API for this OS level: 2 for BiometricPrompt (API 28 and later), 1 for
     * FingerprintManager (API 23 to 27), 0 when neither exists.
     */
    public static int getAPI() {
        if (Build.VERSION.SDK_INT >= BIOMETRIC_PROMPT_SDK) {
            return 2;
        }
        else if (Build.VERSION.SDK_INT >= FINGERPRINT_SDK) {
            return 1;
        }
        return 0;
    }

}
