// Stand-in for Samsung Pass's Spass (a vendor SDK that no registry serves). initialize accepts only a
// Samsung device with fingerprint hardware, and the fingerprint feature (0) is reported from the
// platform's fingerprint service; there is no vendor service behind it.
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    private FingerprintManager fingerprintManager;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (Build.MANUFACTURER == null || !Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            throw new SsdkUnsupportedException("Not a Samsung device: " + Build.MANUFACTURER);
        }
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            throw new SsdkUnsupportedException("No fingerprint hardware");
        }
    }

    /**
     * @param feature 0 for the fingerprint feature, the only one this stand-in knows.
     */
    public boolean isFeatureEnabled(int feature) {
        if (fingerprintManager == null) {
            throw new IllegalStateException("Spass is not initialized");
        }
        return feature == 0 && fingerprintManager.isHardwareDetected();
    }
}
