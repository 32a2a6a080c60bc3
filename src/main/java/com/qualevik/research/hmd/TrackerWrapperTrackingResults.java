package com.qualevik.research.hmd;

/**
 * Results of TrackerWrapper.trackFrame for one frame, built by the native tracker. daonFaceHandle
 * refers to a native face, which is freed with TrackerWrapper.releaseDaonFace once processed.
 */
public class TrackerWrapperTrackingResults {

    public long daonFaceHandle;
    public int timestamp;
    public float trackerFps;
    public int trackerInstability;
    public int trackerStatus;

    public TrackerWrapperTrackingResults(long daonFaceHandle, int timestamp, float trackerFps, int trackerInstability, int trackerStatus) {
        this.daonFaceHandle = daonFaceHandle;
        this.timestamp = timestamp;
        this.trackerFps = trackerFps;
        this.trackerInstability = trackerInstability;
        this.trackerStatus = trackerStatus;
    }
}
