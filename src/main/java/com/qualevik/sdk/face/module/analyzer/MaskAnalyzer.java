/*
 * Runs a face-mask detector over YUV frames or bitmaps and reports the outcome in a Bundle. Every
 * analyze entry point ends in detectMask, which creates the detector through initDetector on first
 * use. Depending on the rotation code fixed in the constructor, detectMask then passes the frame
 * as is, turned 180 degrees in Java, or with width and height swapped. onAnalysisStopped closes
 * the detector so the next frame builds a new one, and onConfigurationChanged can replace the mask
 * score threshold.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.qualevik.face.maskdetector.DaonFaceMaskDetector;
import com.qualevik.face.maskdetector.DaonFaceMaskDetectorData;
import com.qualevik.face.maskdetector.DaonFaceMaskDetectorException;
import com.qualevik.face.maskdetector.DetectorParams;
import com.qualevik.sdk.face.Config;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;

public class MaskAnalyzer extends Analyzer {
    private Context context;

    /**
     * Set once the detector exists and cleared by onAnalysisStopped, so detectMask builds a fresh
     * detector after a stop.
     */
    private boolean initialized = false;
    private final Object lock = new Object();

    private DaonFaceMaskDetector maskDetector;
    /**
     * Rotation code handed to the detector. The constructor derives it from the orientation, and
     * it stays 0 unless the orientation is 90, 180 or 270.
     */
    private int rotation = 0;

    /**
     * A score at or above this value sets result.face.mask. Only onConfigurationChanged changes
     * it, and only to a value strictly between 0 and 1.
     */
    private Float threshold = 0.3f;

    @Override
    public void analyze(YUV yuv, Bundle data, AnalyzerCallback callback) {
        startAnalyzer(yuv, data, callback);
    }

    @Override
    public Bundle analyze(YUV yuv, Bundle data) {
        // Empty frames give null here, while the other entry points get an empty Bundle from
        // detectMask.
        if(yuv.isEmpty()) {
            return null;
        }

        return detectMask(yuv);
    }

    @Override
    public Bundle analyze(Bitmap bitmap) {
        final YUV yuv = new YUV(bitmap);
        return detectMask(yuv);
    }

    @Override
    public Bundle analyze(YUV yuv) {
        return detectMask(yuv);
    }

    @Override
    public void onImageSizeChanged(int width, int height) {}

    /**
     * Maps orientation 90 to code 2, 180 to 3 and 270 to 1. Any other value, including 0, leaves
     * code 0.
     */
    public MaskAnalyzer(Context context, int orientation) throws Exception {
        this.context = context;
        if (orientation == 90) {
            rotation = 2;
        }
        else if (orientation == 180) {
            rotation = 3;
        }
        else if (orientation == 270) {
            rotation = 1;
        }
    }

    private Bundle detectMask(YUV yuv) {

        final Bundle videoFrameResultBundle = new Bundle();

        // If no frame is available return an empty bundle for the passed in data.
        if(yuv.isEmpty()) {
            return videoFrameResultBundle;
        }

        try {
            // When the detector class is absent, initDetector returns false and the Bundle comes
            // back empty with no error entry.
            if (initDetector()) {
                DetectorParams params = new DetectorParams();
                DaonFaceMaskDetectorData resultData = new DaonFaceMaskDetectorData();
                DaonFaceMaskDetector.Result result;
                if (rotation == 0) {
                    result = this.maskDetector.detectSingleFace(yuv.getData(), yuv.getWidth(), yuv.getHeight(), rotation, 0, resultData, params);
                }
                else if (rotation == 3) {
                    YUV rotated = yuv.rotate180();
                    result = this.maskDetector.detectSingleFace(rotated.getData(), rotated.getWidth(), rotated.getHeight(), 0, 0, resultData, params);
                }
                else {
                    result = this.maskDetector.detectSingleFace(yuv.getData(), yuv.getHeight(), yuv.getWidth(), rotation, 0, resultData, params);
                }
                // Gives 1 for any result other than no_face, else 0.
                videoFrameResultBundle.putInt("result.liveness.tracker", result != DaonFaceMaskDetector.Result.no_face ? 1 : 0);

                float score = (float) resultData.maskConfidence;
                videoFrameResultBundle.putFloat("result.face.mask.score", score);
                // With the default threshold 0.3, a score of 0.3 marks a mask and 0.29 does not.
                videoFrameResultBundle.putBoolean("result.face.mask", score >= threshold);
            }
        }
        catch (DaonFaceMaskDetectorException e) {
            // Detector failures come back in the Bundle with code and message instead of being
            // thrown.
            videoFrameResultBundle.putInt("result.code", e.getErrorCode());
            videoFrameResultBundle.putString("result.message", e.getMessage());
        }
        catch (Error e) {
            // An Error is reported by its message only, with no result.code.
            videoFrameResultBundle.putString("result.message", e.getMessage());
        }

        return videoFrameResultBundle;
    }

    /**
     * Builds the detector from the app assets on the first call when its class is present, and
     * returns whether a detector exists. If the constructor throws, initialized stays false and
     * the next frame tries again.
     */
    private boolean initDetector() throws DaonFaceMaskDetectorException {
        if (!initialized && hasModule()) {
            this.maskDetector = new DaonFaceMaskDetector(context.getAssets());
            initialized = true;
        }
        return initialized;
    }

    @Override
    public String getName() {
        return "mask";
    }

    @Override
    public boolean hasModule() {
        try {
            Class.forName("com.qualevik.face.maskdetector.DaonFaceMaskDetector");
        }
        catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onAnalysisStopped() {
        synchronized (lock) {
            if (initialized) {
                if (maskDetector != null) {
                    this.maskDetector.close();
                }
                initialized = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Bundle config) {
        if (config != null) {
            // Bundle.getFloat yields 0 for a missing key, which the range check rejects, so an
            // absent setting keeps the current threshold.
            float value = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_FACE_MASK);
            if (value > 0f && value < 1f) {
                this.threshold = value;
            }
        }
    }
}
