// Stand-in for the face SDK's Result (part of the vendor face engine that no registry serves): one
// frame's outcome as DaonFace put it together from its analyzers' results.
package com.qualevik.sdk.face;

import android.os.Bundle;

public class Result {

    /**
     * The quality analyzer's findings for the frame.
     */
    public static class QualityResult {
        private final Bundle quality;

        QualityResult(Bundle quality) {
            this.quality = quality != null ? quality : new Bundle();
        }

        public float getScore() {
            return quality.getFloat("result.global.quality.score");
        }

        public boolean hasFace() {
            return quality.getBoolean("result.face.found");
        }

        public boolean hasUniformLighting() {
            return quality.getBoolean("result.lighting");
        }

        public boolean hasAcceptableExposure() {
            return quality.getBoolean("result.exposure");
        }

        public boolean hasAcceptableSharpness() {
            return quality.getBoolean("result.sharpness");
        }

        /**
         * Roll within its limit and the face turned to the camera.
         */
        public boolean hasAcceptableFaceAngle() {
            return quality.getBoolean("result.pose.angle") && quality.getBoolean("result.face.frontal");
        }

        /**
         * Distance between the eyes in pixels (0 without a face).
         */
        public int getEyeDistance() {
            return quality.getInt("result.eyes.distance.score");
        }
    }

    /**
     * The liveness gestures seen up to this frame.
     */
    public static class LivenessResult {
        private final boolean blink;
        private final boolean nod;
        private final boolean shake;

        LivenessResult(boolean blink, boolean nod, boolean shake) {
            this.blink = blink;
            this.nod = nod;
            this.shake = shake;
        }

        public boolean isBlink() {
            return blink;
        }

        public boolean isNod() {
            return nod;
        }

        public boolean isShake() {
            return shake;
        }
    }

    private final boolean deviceUpright;
    private final boolean trackingFace;
    private final QualityResult qualityResult;
    private final LivenessResult livenessResult;

    Result(boolean deviceUpright, boolean trackingFace, QualityResult qualityResult, LivenessResult livenessResult) {
        this.deviceUpright = deviceUpright;
        this.trackingFace = trackingFace;
        this.qualityResult = qualityResult;
        this.livenessResult = livenessResult;
    }

    public boolean isDeviceUpright() {
        return deviceUpright;
    }

    public boolean isTrackingFace() {
        return trackingFace;
    }

    public QualityResult getQualityResult() {
        return qualityResult;
    }

    public LivenessResult getLivenessResult() {
        return livenessResult;
    }
}
