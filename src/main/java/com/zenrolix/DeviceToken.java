/*
 * Carries one nullable device token that Gson writes under the JSON key device_token.
 */
package com.zenrolix;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

public class DeviceToken {
    @Nullable
    @SerializedName("device_token")
    public String deviceToken;

    public DeviceToken(@Nullable String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
