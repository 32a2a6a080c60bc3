/*
 * Java side of a native face tracker. The class loads its libraries and calls nativeInit once, and
 * getInstance lazily creates a single wrapper that owns a native tracker pointer. Callers then
 * initialise it with a config path, start it with frame sizes, feed frames through trackFrame, and
 * stop or destroy it. Methods that need the tracker check nativeHandle first and return false,
 * null or nothing when it is 0. The face collection methods take their own handles instead, so the
 * caller owns those handles.
 */
package com.qualevik.research.clrmodule;

import android.content.Context;

public class TrackerWrapper { // wrapper for visage lib
    private static TrackerWrapper instance = null;
    /**
     * Pointer to the native tracker; set in the constructor and reset to 0 only by destroy.
     */
    private long nativeHandle = 0;

    private native static int nativeInit();
    private native long createNativeInstance();
    private native void destroyNativeInstance(long handle);

    private native boolean initialiseNative(long handle, Context context, String config);
    private native int[] startNative(long handle, int width, int height, int scaledWidth, int scaledHeight, boolean measureFps);
    private native TrackerWrapperTrackingResults trackFrameNative(long handle, byte[] imageData, long timestamp);
    private native void stopNative(long handle);
    private native boolean isRunningNative(long handle);
    private native void getPointsNative(long handle, long faceHandle, int[] majorIdx, int[] minorIdx, float[] x, float[] y, float[] z);

    private native long createDaonFaceCollectionNative(int format, int step);
    private native void destroyDaonFaceCollectionNative(long daonFaceCollectionHandle);
    private native byte[] getDaonFaceCollectionBytesNative(long faceCollectionHandle);
    private native void addFaceToCollectionNative(long faceCollectionHandle, long faceHandle);

    private native void freeDaonFace(long nativeHandle, long daonFaceHandle);

    static {
        System.loadLibrary("VisageVision");
        System.loadLibrary("TrackerWrapperClr-jni");
        // Runs once per class load, after both libraries are in place and before any instance can
        // be built.
        nativeInit();
    }

    private TrackerWrapper() {

        if (nativeHandle != 0) {
            destroyNativeInstance(nativeHandle);
            nativeHandle = 0;
        }
        nativeHandle = createNativeInstance();
    }

    public static TrackerWrapper getInstance() {
        // returns instance of visage tracker singleton
        if (instance == null) {
            instance = new TrackerWrapper();
        }
        return instance;
    }

    public boolean initialise(Context context, String config) {
        if (nativeHandle != 0){
            return initialiseNative(nativeHandle, context, config);
        }
        return false;
    }

    public int[] start(int width, int height, int scaledWidth, int scaledHeight, boolean measureFps) {
        // Returns null once the wrapper has been destroyed, so a caller that indexes the array
        // must check it first.
        return nativeHandle != 0 ? startNative(nativeHandle, width, height, scaledWidth, scaledHeight, measureFps) : null;
    }

    public TrackerWrapperTrackingResults trackFrame(byte[] imageData, long timestamp) {
        return nativeHandle != 0 ? trackFrameNative(nativeHandle, imageData, timestamp) : null;
    }

    public void stop() {
        if (nativeHandle != 0) {
            stopNative(nativeHandle);
        }
    }

    public boolean isRunning() {
        return nativeHandle != 0 && isRunningNative(nativeHandle);
    }

    /**
     * Clears the handle, and the singleton when it is this instance, so getInstance starts over. References kept
     * elsewhere now have handle 0 and do nothing.
     */
    public void destroy() {
        if (nativeHandle != 0) {
            destroyNativeInstance(nativeHandle);
            nativeHandle = 0;
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Returns nothing, so results can only come back through the arrays passed in, which the
     * caller sizes; the tracker's own pointer goes first and handle names the face.
     */
    public void getPoints(long handle, int[] majorIdx, int[] minorIdx, float[] x, float[] y, float[] z) {
        if (nativeHandle != 0) {
            getPointsNative(nativeHandle, handle, majorIdx, minorIdx, x, y, z);
        }
    }

    /**
     * Not guarded by nativeHandle, so this still reaches native code after destroy; the returned
     * handle is the one destroyDaonFacesCollection and addDaonFaceToCollection take.
     */
    public long createDaonFacesCollection(int format, int step) {
        return createDaonFaceCollectionNative(format, step);
    }

    public byte[] getDaonFacesCollectionBytes(long faceCollectionHandle) {
        return getDaonFaceCollectionBytesNative(faceCollectionHandle);
    }

    public void releaseDaonFace(long daonFaceHandle) {
        if (nativeHandle != 0) {
            freeDaonFace(nativeHandle, daonFaceHandle);
        }
    }

    public void destroyDaonFacesCollection(long daonFaceCollectionHandle) {
        destroyDaonFaceCollectionNative(daonFaceCollectionHandle);
    }

    public void addDaonFaceToCollection(long daonFaceCollectionHandle, long daonFaceHandle) {
        addFaceToCollectionNative(daonFaceCollectionHandle, daonFaceHandle);
    }
 }
