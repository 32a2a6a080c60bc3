/*
 * Wraps the native face tracker as a process-wide singleton that holds one native instance handle.
 * Each tracking call checks that handle and returns false, null or nothing once it is zero. The
 * face collection methods pass their own collection handle straight to native code without that
 * check. Loading the class loads both native libraries and runs the native static initialiser
 * once.
 */
package com.qualevik.research.hmd;

import android.content.Context;

public class TrackerWrapper {

    /**
     * Shared instance; destroy clears it, so the next getInstance builds a new wrapper with a new
     * native instance.
     */
    private static TrackerWrapper instance = null;
    /**
     * Zero when native creation returned zero or after destroy.
     */
    private long nativeInstance = 0;

    static {
        System.loadLibrary("VisageVision");
        System.loadLibrary("TrackerWrapper-jni");
        nativeInit();
    }

    private native void addFaceToCollectionNative(long daonFacesHandle, long currentFaceHandle);
    private native long createDaonFaceCollectionNative(int collectionSize, int timeout);
    private native long createNativeInstance();
    private native void destroyDaonFaceCollectionNative(long daonFacesHandle);
    private native void destroyNativeInstance(long TrackerHandle);
    private native void freeDaonFace(long TrackerHandle, long daonFaceHandle);
    private native void getAllPointsNative(long TrackerHandle, long daonFaceHandle, int[] majors, int[] minors, float[] x, float[] y, float[] z);
    private native byte[] getDaonFaceCollectionBytesNative(long daonFacesHandle);
    private native void getPointsNative(long TrackerHandle, long daonFaceHandle, int[] majors, int[] minors, float[] x, float[] y, float[] z);
    private native boolean initialiseNative(long TrackerHandle, Context context, String configFile);
    private native boolean isRunningNative(long TrackerHandle);
    private static native int nativeInit();
    private native int[] startNative(long TrackerHandle, int faceWidth, int faceHeight, int frameWidth, int frameHeight, boolean maintainAspect);
    private native void stopNative(long TrackerHandle);
    private native TrackerWrapperTrackingResults trackFrameNative(long TrackerHandle, byte[] image, long timestamp);

    /**
     * Creates the wrapper on the first call and hands the same object to every later caller until
     * destroy clears it.
     */
    public static TrackerWrapper getInstance() {
        if (instance == null) {
            instance = new TrackerWrapper();
        }
        return instance;
    }

    private TrackerWrapper() {
        nativeInstance = createNativeInstance();
    }

    /**
     * False when there is no native instance, so a failed creation shows up as a failed
     * initialise.
     */
    public boolean initialise(Context context, String currentTracker) {
        return nativeInstance != 0 ? initialiseNative(nativeInstance, context, currentTracker) : false;
    }

    public void destroy() {
        if (nativeInstance != 0) {
            destroyNativeInstance(nativeInstance);
            nativeInstance = 0;
        }
        // Old references still work, but only as no-ops, because nativeInstance is now 0. A stale
        // reference leaves a newer singleton in place.
        if (instance == this) {
            instance = null;
        }
    }

    public boolean isRunning() {
        return nativeInstance != 0 ? isRunningNative(nativeInstance) : false;
    }

    /**
     * Returns the native size array, which callers read as width at index 0 and height at index 1,
     * or null when no native instance exists.
     */
    public int[] start(int faceDetectedWidth, int faceDetectedHeight, int width, int height, boolean maintainAspectRatio) {
        return nativeInstance != 0 ? startNative(nativeInstance, faceDetectedWidth, faceDetectedHeight, width, height, maintainAspectRatio) : null;
    }

    public void stop() {
        if (nativeInstance != 0) {
            stopNative(nativeInstance);
        }
    }

    /**
     * Returns null when no native instance exists.
     */
    public TrackerWrapperTrackingResults trackFrame(byte[] frame, long frameMs) {
        return nativeInstance != 0 ? trackFrameNative(nativeInstance, frame, frameMs) : null;
    }

    public void getPoints(long daonFaceHandle, int[] majorIDs, int[] minorIDs, float[] x, float[] y, float[] z) {
        if (nativeInstance != 0) {
            getPointsNative(nativeInstance, daonFaceHandle, majorIDs, minorIDs, x, y, z);
        }
    }

    /**
     * Fills the caller's arrays in place; nothing is written when the instance is gone, so
     * pre-filled values remain.
     */
    public void getAllPoints(long daonFaceHandle, int[] majorIDs, int[] minorIDs, float[] x, float[] y, float[] z) {
        if (nativeInstance != 0) {
            getAllPointsNative(nativeInstance, daonFaceHandle, majorIDs, minorIDs, x, y, z);
        }
    }

    /**
     * Frees a face handle obtained from trackFrame; the handle must not be used after this.
     */
    public void releaseDaonFace(long daonFaceHandle) {
        if (nativeInstance != 0) {
            freeDaonFace(nativeInstance, daonFaceHandle);
        }
    }
    
    /**
     * Unlike the methods above, this and the collection methods below do not check the native
     * instance.
     */
    public void addDaonFaceToCollection( long daonFacesCollectionHandle, long currentFaceHandle ) {
        addFaceToCollectionNative( daonFacesCollectionHandle, currentFaceHandle );
    }
    
    public long createDaonFacesCollection( int collectionSize, int timeout ) {
        return createDaonFaceCollectionNative( collectionSize, timeout );
    }

    public void destroyDaonFacesCollection(long daonFacesHandle) {
        destroyDaonFaceCollectionNative(daonFacesHandle);
    }

    public byte[] getDaonFacesCollectionBytes(long daonFacesHandle) {
        return getDaonFaceCollectionBytesNative(daonFacesHandle);
    }

}
