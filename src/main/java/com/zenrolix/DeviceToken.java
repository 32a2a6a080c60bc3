package com.zenrolix;

import androidx.annotation.Nullable;

/**
 * Wraps a device token that may be null.
 */
public class DeviceToken {
    @Nullable
    @l3.c_2("device_token")
    public String deviceToken;

    public DeviceToken(@Nullable String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
