/*
 * Carries the values of one tracked frame as public fields, so the native trackFrame call can
 * return them together: a face handle, timestamp, frame rate, instability and status.
 */
package com.qualevik.research.clrmodule;

public class TrackerWrapperTrackingResults { // POJO to return multiple tracker results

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
