package com.alsaro.mobile.authentication;

import android.os.Bundle;
import android.util.Log;

import com.alsaro.mobile.R;
import com.qualevik.sdk.face.DaonFace;
import com.qualevik.sdk.face.Result;
import com.qualevik.sdk.face.YUV;

/**
 * Base for face capture callbacks. Subclasses get a UI update for every frame, and at most one
 * event for each frame that qualifies: a blink, a nod, a shake or a good image.
 */
public abstract class FaceAnalysisHandler implements DaonFace.AnalysisCallback {

    /**
     * The score must be strictly greater than this value, so a score of exactly 0.80 fails.
     */
    private static final float QUALITY_THRESHOLD = 0.80F;

    /**
     * Checks image quality
     * @param result Result object
     * @return {@code true} if image meets quality requirements
     */
    protected static boolean isQualityImage(Result result) {
        // A null result never counts as a quality image.
        if (result != null) {
            return result.isDeviceUpright() && (result.getQualityResult().getScore() > QUALITY_THRESHOLD);
        }
        return false;
    }
    /**
     * Checks run in this order and return only the first failing area, so one message shows at a
     * time. A missing face shows the face angle message. Eye distance passes from 90 to 200
     * inclusive. 0 means every listed check passed.
     */
    protected int getReason(Result result) {
        //  Need to return text for various possible error areas

        if (!result.isDeviceUpright()) {
            return R.string.face_not_upright;
        } else if (!result.getQualityResult().hasUniformLighting()) {
            return R.string.uniform_lighting;
        } else if (!result.getQualityResult().hasAcceptableExposure()) {
            return R.string.acceptable_exposure;
        } else if (!result.getQualityResult().hasFace()) {
            return R.string.acceptable_face_angle;
        } else if (!result.getQualityResult().hasAcceptableFaceAngle()) {
            return R.string.acceptable_face_angle;
        } else if (result.getQualityResult().getEyeDistance() < 90) {
            return R.string.eye_distance_short;
        } else if (result.getQualityResult().getEyeDistance() > 200) {
            return R.string.eye_distance_long;
        } else if (!result.getQualityResult().hasAcceptableSharpness()) {
            return R.string.acceptable_sharpness;
        } else {
            return 0;
        }
    }

    public abstract void onBlinkDetected();
    public abstract void onNodDetected();
    public abstract void onShakeDetected();
    public abstract void onGoodQualityImage(YUV yuv, Result result);
    public abstract void onUpdateUI(Result result);

    /**
     * Called when face analysis result is available.
     *
     * @param yuv the image to be analyzed
     * @param result the analysis result
     */
    @Override
    public void onAnalysisResult(YUV yuv, Result result) {

        // This runs before the checks below, so the UI sees every frame, including frames that
        // fail or throw.
        onUpdateUI(result);

        try {
            // isQualityImage already checks uprightness; tracking the face is the extra condition
            // here.
            if (result.isDeviceUpright() && result.isTrackingFace() && isQualityImage(result)) {

                //Report a detected blink, nod or head shake;
                //otherwise pass the good quality image on
                if (result.getLivenessResult().isBlink()) {
                    onBlinkDetected();
                }
                else if (result.getLivenessResult().isNod()) {
                    onNodDetected();
                }
                else if (result.getLivenessResult().isShake()) {
                    onShakeDetected();
                }
                else {
                    onGoodQualityImage(yuv, result);
                }
            }
        }
        catch (Exception ex) {
            // Exceptions from the result getters or the subclass callbacks are logged here and do
            // not reach the SDK caller.
            Log.d("exception", ex.toString());
        }
    }

    @Override
    public void onAnalysisData(Bundle bundle) {
    }

    @Override
    public void onAnalysisError(String s) {
        //an analysis error occurred
    }
}
