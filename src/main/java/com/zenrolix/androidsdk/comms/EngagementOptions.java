package com.zenrolix.androidsdk.comms;

/**
 * Options for a requested engagement.
 */
public class EngagementOptions {
    /**
     * The direction of the visitor's media, e.g. ONE_WAY for video that only the operator sends.
     */
    public final MediaDirection mediaDirection;

    public EngagementOptions(MediaDirection mediaDirection) {
        this.mediaDirection = mediaDirection;
    }
}
