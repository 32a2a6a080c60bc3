/*
 * Wraps a native face-reflection liveness engine. create builds one native object from image size,
 * face size, flip and scaling settings; addFrame feeds it frames with a face rectangle;
 * computeLiveness returns a score; reset and destroy clear or free it. The native pointer lives in
 * nativeHandle, and every instance method checks it, so calls after destroy return 0 or do
 * nothing. The static create keeps one current instance and destroys the previous native object
 * first. The static colour-sequence helpers and getVersion need no instance and pass straight to
 * native code.
 */
package com.qualevik.research.clrmodule;

class ReflectiveFaceWrapper {
    /**
     * Native pointer; 0 means not yet created or already destroyed, and the instance methods then
     * return 0 or do nothing.
     */
    private long nativeHandle = 0;
    private static ReflectiveFaceWrapper instance = null;


    private native long createNativeInstance(int input_width_s, int input_height_s, int face_width_s, int face_height_s, boolean flip_live_frames_s, float scaling_factor_s);
    private native void destroyNativeInstance(long handle);
    private native int addFrameNative(long handle, byte[] timeFrames_s, float timeCounter_s, float[] faceRectangle_s);
    private native void resetNative(long handle);
    private native float computeLivenessAllInOneNative(long handle, String[] timeFrames_s, int delay_s, float setting_s);
    private static native String getVersionNative();
    private static native int[] generateSequenceNative(int seed_s, String seqLength_s);
    private static native int convertSequenceColourCodeToHexNative(int code_s);
    private static native String[] convertSequenceToStringsNative(int colour_codes_s[]);
    private static native String convertSequenceColourCodeToStringNative(int code_s);
    private static native int[] convertSequenceToHexNative(int colour_codes_s[]);
    private static native int convertStringToSequenceColourCodeNative(String colour_string_s);

    static {
        // Runs when the class is initialised; if either library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("DaonColourFaceReflection");
        System.loadLibrary("DaonColourFaceReflectionWrapper");
    }


    static ReflectiveFaceWrapper create(int input_width_s, int input_height_s, int face_width_s, int face_height_s, boolean flip_live_frames_s, float scaling_factor_s) {

        // The old native object is freed before the new one is built, so at most one stays live
        // through create; references to the old wrapper then see handle 0.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }

        instance = new ReflectiveFaceWrapper(input_width_s, input_height_s, face_width_s, face_height_s, flip_live_frames_s, scaling_factor_s);
        return instance;
    }

    private ReflectiveFaceWrapper(int input_width_s, int input_height_s, int face_width_s, int face_height_s, boolean flip_live_frames_s, float scaling_factor_s) {

        if (nativeHandle != 0) {
            destroyNativeInstance(nativeHandle);
            nativeHandle = 0;
        }
        nativeHandle = createNativeInstance(input_width_s,  input_height_s,  face_width_s,  face_height_s, flip_live_frames_s, scaling_factor_s);
    }

    void destroy() {
        if (nativeHandle != 0) {
            destroyNativeInstance(nativeHandle);
            nativeHandle = 0;
        }
    }

    int addFrame(byte[] timeFrames_s, long timeCounter_s, float[] faceRectangle_s)
    {
        if (nativeHandle != 0) {
            // The long counter is narrowed to float, which holds integers exactly only up to
            // 16,777,216; for example, 16,777,217 arrives as 16,777,216.
            return addFrameNative(nativeHandle, timeFrames_s, (float)timeCounter_s, faceRectangle_s);
        }
        return 0;
    }

    float computeLiveness(String[] timeFrames_s, int delay_s, float setting_s) {
        if (nativeHandle != 0) {
         return computeLivenessAllInOneNative(nativeHandle, timeFrames_s, delay_s, setting_s);
        }
        return 0;
    }

    void reset() {
        if (nativeHandle != 0) {
            resetNative(nativeHandle);
        }
    }

    static String getVersion() {
        return getVersionNative();
    }

    static int[] generateSequence(int seed_s, String seqLength_s) {
        return generateSequenceNative(seed_s, seqLength_s);
    }

    static int convertColourCodeToHex(int code_s) {
        return convertSequenceColourCodeToHexNative(code_s);
    }

    static int[] convertSequenceToHex(int code_s[]) {
        return convertSequenceToHexNative(code_s);
    }

    static int convertStringToColourCode(String code_s) {
        return convertStringToSequenceColourCodeNative(code_s);
    }

    static String convertColourCodeToString(int code_s) {
        return convertSequenceColourCodeToStringNative(code_s);
    }

    static String[] convertSequenceToStrings(int code_s[]) {
        return convertSequenceToStringsNative(code_s);
    }
}
