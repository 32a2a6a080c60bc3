/*
 * Wraps the native head-movement library behind a long handle: initialise checks the eight model
 * files and creates the handle, processFrame feeds it a tracked face and decodes the returned
 * float array into a result object, and destroy frees it. A zero handle means no native object,
 * and every call checks it, so after destroy or a failed initialise frames get default results.
 * The nested quality class turns a bitmask into ten alert flags and derives alert lists and a
 * highest-priority alert from fixed severity and priority tables.
 */
package com.qualevik.research.hmd;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class HmdLibWrapper {

    /**
     * Zero before creation and after destroy; initialise creates a handle only while this is zero.
     */
    private long nativeHandle = 0;

    static {
        // Runs once when the class is first used, before any native method can be called.
        System.loadLibrary("DaonHmd-jni");
    }
    
    private native long createNative(
                                        String s_MotionModelFile,
                                        String s_MotionPreModelFile,
                                        String s_SpoofModelFile,
                                        String s_SpoofPreModelFile,
                                        String s_InstMotionModelFile,
                                        String s_InstMotionPreModelFile,
                                        String s_InstSpoofModelFile,
                                        String s_InstSpoofPreModelFile,
                                        float failQualityScaleLimit,
                                        int distanceThreshold,
                                        int nodsWindowSize,
                                        int shakesWindowSize
    );
    private native void destroyNative( long NativeHandle );
    private native float[] processImageNative( long NativeHandle, long trackerFace, int trackedFrameWidth, int trackedFrameHeight);
    private native void resetNative( long NativeHandle );


    /**
     * Passes 1 to 4 through unchanged and maps any other value to 0; for example, 7 becomes 0.
     */
    private int toMotionType(int motionType) {
        int mappedMotionType = 0;
        switch (motionType) {
            case 4: {
                mappedMotionType = 4;
                break;
            }
            case 3: {
                mappedMotionType = 3;
                break;
            }
            case 2: {
                mappedMotionType = 2;
                break;
            }
            case 1: {
                mappedMotionType = 1;
                break;
            }
        }
        return mappedMotionType;
    }

    public HmdLibWrapper() {
        super();
    }

    /**
     * Returns true without rebuilding when a handle already exists, so new parameters take effect
     * only after destroy. Each file is checked before the native call, and the first missing one
     * is logged and returns false; success then depends on the native call returning a nonzero
     * handle.
     */
    public boolean initialise(
                                String s_MotionModelFile,
                                String s_MotionPreModelFile,
                                String s_SpoofModelFile,
                                String s_SpoofPreModelFile,
                                String s_InstMotionModelFile,
                                String s_InstMotionPreModelFile,
                                String s_InstSpoofModelFile,
                                String s_InstSpoofPreModelFile,
                                float failQualityScaleLimit,
                                int distanceThreshold,
                                int nodsWindowSize,
                                int shakesWindowSize
    ) {
        if (nativeHandle == 0) {
            if (!new File(s_MotionModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            if (!new File(s_MotionPreModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            if (!new File(s_SpoofModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            if (!new File(s_SpoofPreModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            if (!new File(s_InstMotionModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            if (!new File(s_InstMotionPreModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            if (!new File(s_InstSpoofModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            if (!new File(s_InstSpoofPreModelFile).exists()) {
                Log.e("HmdWrapper_Java", "initialise HMD model file missing");
                return false;
            }
            nativeHandle = createNative(
                    s_MotionModelFile,
                    s_MotionPreModelFile,
                    s_SpoofModelFile,
                    s_SpoofPreModelFile,
                    s_InstMotionModelFile,
                    s_InstMotionPreModelFile,
                    s_InstSpoofModelFile,
                    s_InstSpoofPreModelFile,
                    failQualityScaleLimit,
                    distanceThreshold,
                    nodsWindowSize,
                    shakesWindowSize);
        }

        return nativeHandle != 0;
    }

    public void destroy() {
        if (nativeHandle != 0) {
            destroyNative(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * Always returns a result object; with no handle or a null native array it keeps the defaults:
     * motion type 1, score 0 and no quality flags.
     */
    public HmdLibResult processFrame(long trackerFace, int trackedFrameWidth, int trackedFrameHeight) {
        float[] rawResult;
        HmdLibResult result = new HmdLibResult();
        if (nativeHandle != 0) {

            rawResult = processImageNative(nativeHandle, trackerFace, trackedFrameWidth, trackedFrameHeight);

            if (rawResult != null) {
                int motionType = toMotionType( (int) rawResult[0] );
                float motionAge = rawResult[1];
                float motionQuality = rawResult[4];

                // Indexes 2, 3 and 5 of the native array supply type, score and quality bits; the
                // quality value is cut from float to int before its bits are read.
                result.motionType = toMotionType( (int) rawResult[2] );
                result.motionScore = rawResult[3];
                result.quality.setRawQuality( (int) rawResult[5] );
            }
        }
        return result;

    }

    /**
     * Does nothing when no handle exists.
     */
    public void reset() {
        if (nativeHandle != 0) {
            resetNative(nativeHandle);
        }
    }

    /**
     * Decodes one frame's quality bitmask into ten alert flags, each with a fixed severity and
     * priority set in the constructor; the class is non-static, so each instance belongs to a
     * wrapper.
     */
    public class HmdLibQualityResult {

        /**
         * Indexed 0 to 9 by alert, the same index in all three tables.
         */
        private boolean[] alertFlags = new boolean[10];
        private boolean[] severeFlags = new boolean[10];
        private int[] alertPriorities = new int[10];

        /**
         * Alerts 1, 2, 6, 7 and 8 are severe and the rest are warnings. Priorities are distinct,
         * from 2 for alert 9 up to 20 for alert 8, so the highest-priority pick never ties.
         */
        public HmdLibQualityResult() {
            for (int i = 0; i < alertFlags.length; i++) {
                alertFlags[i] = false;
            }
            severeFlags[0] = false;
            severeFlags[1] = true;
            severeFlags[2] = true;
            severeFlags[3] = false;
            severeFlags[4] = false;
            severeFlags[5] = false;
            severeFlags[6] = true;
            severeFlags[7] = true;
            severeFlags[8] = true;
            severeFlags[9] = false;
            alertPriorities[0] = 6;
            alertPriorities[3] = 10;
            alertPriorities[4] = 4;
            alertPriorities[5] = 8;
            alertPriorities[9] = 2;
            alertPriorities[1] = 14;
            alertPriorities[2] = 12;
            alertPriorities[6] = 16;
            alertPriorities[7] = 18;
            alertPriorities[8] = 20;
        }

        /**
         * Returns the set alert with the largest priority, or 10 when none is set; for example,
         * alerts 0 (priority 6) and 5 (priority 8) give 5.
         */
        int getHighestPriorityAlert() {
            int priorityAlert = 10;
            int currentPriority = -1;
            for (int i = 0; i < alertFlags.length; i++) {
                if ((alertFlags[i] && alertPriorities[i] > currentPriority)) {
                    priorityAlert = i;
                    currentPriority = alertPriorities[i];
                }
            }
            return priorityAlert;
        }

        /**
         * Lists set alerts in ascending index order.
         */
        ArrayList<Integer> getAlerts() {
            ArrayList<Integer> alertsList = new ArrayList<Integer>(10);
            for (int i = 0; i < alertFlags.length; i++) {
                if (alertFlags[i]) {
                    alertsList.add(i);
                }
            }
            return alertsList;
        }

        /**
         * The severe and warning lists split the set alerts by the severity table, so together
         * they hold the same alerts as getAlerts.
         */
        ArrayList<Integer> getSevereAlerts() {
            ArrayList<Integer> severeAlertsList = new ArrayList<Integer>(10);
            for (int i = 0; i < alertFlags.length; i++) {
                if (alertFlags[i] == true) {
                    if (severeFlags[i]) {
                        severeAlertsList.add(i);
                    }
                }
            }
            return severeAlertsList;
        }

        ArrayList<Integer> getWarningAlerts() {
            ArrayList<Integer> warningAlertsList = new ArrayList<Integer>(10);
            for (int i = 0; i < alertFlags.length; i++) {
                if (alertFlags[i] == true) {
                    if (!severeFlags[i]) {
                        warningAlertsList.add(i);
                    }
                }
            }
            return warningAlertsList;
        }

        /**
         * True only when no alert flag is set.
         */
        public boolean qualityPassed() {
            for (boolean b : alertFlags) {
                if (b) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Only sets flags and never clears them, so each frame needs a fresh object, which each
         * HmdLibResult provides. Bit 1 sets alert 3, bit 2 alert 0, 4 alert 1, 8 alert 4, 16 alert
         * 5, 32 alert 6, 64 alert 7, 128 alert 8, 256 alert 2 and 512 alert 9; higher bits are
         * ignored. For example, 6 sets alerts 0 and 1, giving severe [1], warning [0] and highest
         * priority 1.
         */
        public void setRawQuality(int rawQuality) {
            if ((rawQuality & 1) == 1) {
                alertFlags[3] = true;
            }
            if ((rawQuality & 2) == 2) {
                alertFlags[0] = true;
            }
            if ((rawQuality & 4) == 4) {
                alertFlags[1] = true;
            }
            if ((rawQuality & 8) == 8) {
                alertFlags[4] = true;
            }
            if ((rawQuality & 16) == 16) {
                alertFlags[5] = true;
            }
            if ((rawQuality & 32) == 32) {
                alertFlags[6] = true;
            }
            if ((rawQuality & 64) == 64) {
                alertFlags[7] = true;
            }
            if ((rawQuality & 128) == 128) {
                alertFlags[8] = true;
            }
            if ((rawQuality & 256) == 256) {
                alertFlags[2] = true;
            }
            if ((rawQuality & 512) == 512) {
                alertFlags[9] = true;
            }
        }
    }

    /**
     * Per-frame result whose defaults stand when no native output is available; each result
     * creates its own quality object.
     */
    public class HmdLibResult {
        int motionType = 1;
        float motionScore = 0.0f;
        HmdLibQualityResult quality = new HmdLibQualityResult();
    }
}
