/*
 * Gson-mapped visitor configuration with a site id, timeout, platform and a session id read from
 * the JSON "id" field. Only the session id is exposed.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class VisitorConfigPayload {

    @SerializedName("site_id")
    private String siteId;
    @SerializedName("timeout")
    private int timeout;
    @SerializedName("platform")
    private String platform;
    @SerializedName("id")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
