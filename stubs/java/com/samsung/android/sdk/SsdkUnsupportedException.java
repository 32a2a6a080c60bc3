// Stand-in for the Samsung SDK's SsdkUnsupportedException (Samsung Pass is a vendor SDK that no
// registry serves): thrown when the device is not one that Samsung Pass supports.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
