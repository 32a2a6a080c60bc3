package com.zenrolix;

/**
 * Only sessionId has a getter; siteId, timeout and platform are never read in this class.
 */
public class VisitorConfigPayload {

    @l3.c_2("site_id")
    private String siteId;
    @l3.c_2("timeout")
    private int timeout;
    @l3.c_2("platform")
    private String platform;
    @l3.c_2("id")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
