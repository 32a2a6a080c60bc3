package com.zenrolix;

/**
 * deviceToken has no constructor or setter here.
 */
public class DeviceTokenResponse {
    @l3.c_2("device_token")
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }
}
