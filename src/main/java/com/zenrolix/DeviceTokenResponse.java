/*
 * Gson binds the JSON field device_token to deviceToken, read through its getter.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenResponse {
    @SerializedName("device_token")
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }
}
