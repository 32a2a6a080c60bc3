/*
 * Runs a face-quality engine over frames and flattens its pass flags, scores, eye positions and
 * face box into a Bundle. The constructor maps the camera orientation to a rotation code. When the
 * engine class is present, it also calls initQuality, which builds the engine and loads a config
 * XML copied from the assets into app storage. Each analyze entry point ends in analyzeFrame,
 * which throttles frames by minIntervalMs, feeds the frame to the engine under lock and reads back
 * the results. onConfigurationChanged sets the throttle, the tracking flag and the engine
 * thresholds. onAnalysisStopped closes the engine so the next frame builds a fresh one.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.face.quality.DaonFaceQuality;
import com.qualevik.face.quality.DaonFaceQualityException;
import com.qualevik.sdk.face.Config;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Performs the quality checks on a frame by using a {@link com.qualevik.face.quality.DaonFaceQuality}
 * object. The quality checks include whether eyes are open and found, exposure checks, etc.
 */
public class QualityAnalyzer extends Analyzer {
    private Context context;
    private DaonFaceQuality quality;

    /**
     * Clock time of the last processed frame, compared in analyzeFrame against the next frame's
     * timestamp. The single-image entry points reset it to 0.
     */
    private long lastFrameTime = 0L;

    /**
     * Minimum gap between processed frames, derived from the configured frame rate. At 0, no frame
     * is skipped by the interval check.
     */
    private int minIntervalMs = 0;

    /**
     * Whether streamed frames ask the engine to track across frames. Single images always pass
     * false instead.
     */
    private boolean tracking = true;
    /**
     * True once initQuality has built the engine, so later calls return early. It is cleared when
     * the engine is closed.
     */
    private boolean configured = false;

    /**
     * Held both while a frame is processed and while the engine is closed, so the two never
     * overlap.
     */
    private final Object lock = new Object();

    /**
     * Rotation code for the engine: 0 by default, 2 for orientation 90, 3 for 180 and 1 for 270.
     */
    private int rotation = 0;

    /**
     * Copies sourcePath/sourceFilename from the assets into the directory given as targetFilename,
     * creating that directory if needed. A file already at the target is overwritten by
     * FileOutputStream.
     */
    private void copyAsset(AssetManager assetManager, String sourcePath, String sourceFilename, String targetFilename) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File targetPath = new File(targetFilename);
            if(!targetPath.exists()) {
                targetPath.mkdirs();
            }
            String fullSourceFilename = sourcePath + File.separator + sourceFilename;
            inputStream = assetManager.open(fullSourceFilename);
            String fullTargetFilename = targetFilename + File.separator + sourceFilename;
            outputStream = new FileOutputStream(fullTargetFilename);

            // Copies in 1 KB chunks until read returns -1, so an asset is never held in memory
            // whole.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();
        } finally {
            // Closing in finally releases whichever streams were opened, even when the open or a
            // write failed.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    @Override
    public void analyze(YUV yuv, Bundle data, AnalyzerCallback callback) {
        startAnalyzer(yuv, data, callback);
    }

    @Override
    public Bundle analyze(YUV yuv, Bundle data) {
        /*
         * Don't try to process zero-size frames. Also, return null in this case so that the data
         * is only updated when a valid frame is available.
         */
        if (yuv.isEmpty()) {
            return null;
        }

        // Uses the tracking field, while the single-image entry points always pass false.
        Bundle videoFrameResultBundle = analyzeFrame(yuv, tracking);

        /*
         * Clear the queue if no face was found in this frame.
         */
        if(!videoFrameResultBundle.isEmpty() && !videoFrameResultBundle.getBoolean("result.face.found")) {
            // A throttled frame yields an empty Bundle and is skipped by the check above. So only
            // a processed frame with no face clears the inherited queue.
            if (this.queue != null) {
                this.queue.clear();
            }
        }

        return videoFrameResultBundle;
    }

    @Override
    public void onImageSizeChanged(int width, int height) {}

    @Override
    public Bundle analyze(Bitmap bitmap) {
        // Resetting lastFrameTime makes the interval check compare the frame timestamp against 0
        // instead of against the last streamed frame.
        lastFrameTime = 0;
        YUV yuv = new YUV(bitmap);
        return analyzeFrame(yuv, false);
    }

    @Override
    public Bundle analyze(YUV yuv) {
        lastFrameTime = 0;
        return analyzeFrame(yuv, false);
    }

    /**
     * Returns an empty Bundle when the frame comes too soon after the previous one. For example,
     * with minIntervalMs 100, a frame 60 ms after lastFrameTime is skipped. Otherwise the engine
     * call and the result reads all run under lock. The tracking parameter shadows the field of
     * the same name.
     */
    private Bundle analyzeFrame(YUV yuv, boolean tracking) {

        final Bundle videoFrameResultBundle = new Bundle();

        long time = yuv.getTimestamp();

        if((time - lastFrameTime) >= minIntervalMs) {
            // The next gap is measured from the current clock time, not from this frame's
            // timestamp.
            lastFrameTime = System.currentTimeMillis();

            try {

                synchronized (lock) {
                    // Rebuilds the engine if onAnalysisStopped closed it, and does nothing while
                    // configured is true.
                    initQuality();

                    // Code 0 sends the frame as is, and code 3 turns it 180 degrees here and sends
                    // code 0. Codes 1 and 2 pass height where width goes and hand the code on.
                    if (rotation == 0) {
                        quality.ProcessFrame(yuv.getData(), yuv.getWidth(), yuv.getHeight(), rotation, 0, tracking);
                    }
                    else if (rotation == 3) {
                        YUV rotated = yuv.rotate180();
                        quality.ProcessFrame(rotated.getData(), rotated.getWidth(), rotated.getHeight(), 0, 0, tracking);
                    }
                    else {
                        quality.ProcessFrame(yuv.getData(), yuv.getHeight(), yuv.getWidth(), rotation, 0, tracking);
                    }

                    // Face-dependent checks below are ANDed with this flag, so they read false
                    // when no face was found. For example, frontal pose cannot be true without a
                    // face.
                    boolean qualityPass = quality.isFaceFoundPass();

                    videoFrameResultBundle.putBoolean("result.face.found", qualityPass);
                    videoFrameResultBundle.putBoolean("result.face.found.one", quality.isOnlyOneFacePass());
                    videoFrameResultBundle.putBoolean("result.face.continuity", quality.isFaceContinuityPass());
                    videoFrameResultBundle.putBoolean("result.face.frontal", qualityPass && quality.isFrontalPosePass());
                    videoFrameResultBundle.putBoolean("result.eyes.found", qualityPass && quality.isEyesFoundPass());
                    // Eyes open is gated on eyes found rather than on face found.
                    videoFrameResultBundle.putBoolean("result.eyes.open", quality.isEyesFoundPass() && quality.isEyesOpenPass());
                    videoFrameResultBundle.putBoolean("result.eyes.distance", qualityPass && quality.isInterEyesDistancePass());
                    videoFrameResultBundle.putBoolean("result.pose.angle", qualityPass && quality.isPoseAngleRollPass());
                    videoFrameResultBundle.putBoolean("result.lighting", quality.isUniformLightingPass());
                    videoFrameResultBundle.putBoolean("result.sharpness", quality.isSharpnessPass());
                    videoFrameResultBundle.putBoolean("result.exposure", quality.isExposurePass());
                    videoFrameResultBundle.putBoolean("result.grayscale.density", quality.isGrayscaleDensityPass());
                    videoFrameResultBundle.putBoolean("result.global.quality", quality.isGlobalFaceQualityPass());

                    videoFrameResultBundle.putFloat("result.face.found.score", quality.getFaceFoundConfidence());
                    videoFrameResultBundle.putFloat("result.face.found.one.score", quality.getOnlyOneFaceConfidence());
                    videoFrameResultBundle.putFloat("result.face.continuity.score", quality.getFaceContinuityConfidence());
                    videoFrameResultBundle.putFloat("result.face.frontal.score", quality.getFrontalPoseConfidence());
                    videoFrameResultBundle.putFloat("result.eyes.found.score", quality.getEyesFoundConfidence());
                    videoFrameResultBundle.putFloat("result.eyes.open.score", quality.getEyesOpenConfidence());
                    // Eye distance reads 0 when no face was found, while the other scores come
                    // straight from the engine.
                    videoFrameResultBundle.putInt("result.eyes.distance.score", qualityPass ? quality.getInterEyesDistance() : 0);
                    videoFrameResultBundle.putInt("result.pose.angle.score", quality.getPoseAngleRoll());
                    videoFrameResultBundle.putFloat("result.lighting.score", quality.getUniformLightingConfidence());
                    videoFrameResultBundle.putInt("result.sharpness.score", quality.getSharpness());
                    videoFrameResultBundle.putInt("result.exposure.score", quality.getExposure());
                    videoFrameResultBundle.putInt("result.grayscale.density.score", quality.getGrayscaleDensity());
                    videoFrameResultBundle.putFloat("result.global.quality.score", quality.getGlobalFaceQualityScore());

                    /*
                     * When tracking, face continuity is also reported as the liveness tracker value.
                     */
                    if(tracking) {
                        // Only calls with tracking on get this key, so single images leave it out.
                        videoFrameResultBundle.putInt("result.liveness.tracker", quality.isFaceContinuityPass() ? 1 : 0);
                    }

                    // Eye positions default to (-1, -1) and the face box to an empty Rect. Callers
                    // receive these defaults when no face, or no pair of eyes, was found.
                    Point leftEyePosition = new Point(-1, -1);
                    Point rightEyePosition = new Point(-1, -1);
                    Rect faceRectangle = new Rect();

                    if (qualityPass && quality.isEyesFoundPass()) {
                        leftEyePosition = new Point(quality.getLeftEyePositionX(), quality.getLeftEyePositionY());
                        rightEyePosition = new Point(quality.getRightEyePositionX(), quality.getRightEyePositionY());
                    }

                    videoFrameResultBundle.putParcelable("result.eyes.left.position", leftEyePosition);
                    videoFrameResultBundle.putParcelable("result.eyes.right.position", rightEyePosition);

                    // Builds the box as left, top, right and bottom from the engine's upper-left
                    // and lower-right corners.
                    if (qualityPass) {
                        faceRectangle = new Rect(
                                quality.getFaceBoxUpperLeftCornerX(),
                                quality.getFaceBoxUpperLeftCornerY(),
                                quality.getFaceBoxLowerRightCornerX(),
                                quality.getFaceBoxLowerRightCornerY()
                        );
                    }
                    videoFrameResultBundle.putParcelable("result.face.rectangle", faceRectangle);
                }

            }
            catch (DaonFaceQualityException e) {
                // Engine failures are returned in the Bundle with code and message instead of
                // being thrown.
                videoFrameResultBundle.putInt("result.code", e.getErrorCode());
                videoFrameResultBundle.putString("result.message", e.getMessage());
            }
            catch (Error e) {
                // An Error is reported by its message only. Other exceptions are not caught here.
                videoFrameResultBundle.putString("result.message", e.getMessage());
            }
        }

        return videoFrameResultBundle;
    }


    /**
     * Instantiates {@link com.qualevik.face.quality.DaonFaceQuality} to be ready for quality processing,
     * if the quality module is available. The configuration parameters are loaded from
     * DaonFaceQualityConfig.xml, copied from the assets (if available).
     */
    public QualityAnalyzer(Context context, int orientation) throws Exception {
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

        // Without the engine class no engine is built, and showModuleNotFoundMessage is called
        // instead.
        if (hasModule()) {
            initQuality();
        }
        else {
            showModuleNotFoundMessage(context);
        }
    }

    /**
     * Builds a new engine each time configured is false. On first run it copies
     * DaonFaceQualityConfig.xml from the assets folder quality into files/daon, then loads that
     * file if it exists. A new engine does not get thresholds that onConfigurationChanged set on
     * an earlier one.
     */
    private void initQuality() throws DaonFaceQualityException {
        if (configured) {
            return;
        }

        AssetManager assetManager = context.getAssets();
        this.quality = new DaonFaceQuality(assetManager);

        String qualityPath = context.getFilesDir().getAbsolutePath() + "/daon";
        String filename = qualityPath + File.separator + "DaonFaceQualityConfig.xml";

        // An existing copy is kept, so a changed asset only takes effect once the stored file is
        // gone.
        if (!new File(filename).exists()) {
            try {
                // A failed copy is ignored, and the engine then runs without loading a config
                // file.
                copyAsset(assetManager, "quality", "DaonFaceQualityConfig.xml", qualityPath);
            }
            catch (IOException e) {
            }
        }

        if (new File(filename).exists()) {
            Log.i("DAON", "Quality: Reading config file: " + filename);
            quality.loadConfigXML(filename);
        }
        // Set even when no config file was loaded, so the copy is not retried until the engine is
        // closed.
        configured = true;
    }

    @Override
    public String getName() {
        return "quality";
    }

    @Override
    public boolean hasModule() {
        try {
            Class.forName("com.qualevik.face.quality.DaonFaceQuality");
        }
        catch (ClassNotFoundException e) {
            Log.e("DAON", "Missing dependency: " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void onAnalysisStopped() {
        synchronized (lock) {
            // Closes only when configured, so a second stop does nothing and the next analyzeFrame
            // rebuilds the engine.
            if (configured) {
                if (quality != null) {
                    quality.close();
                }
                configured = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Bundle config) {
        if (config != null) {
            // The value is a rate per second that is turned into an interval: 10 gives 100 ms, 3
            // gives 333 ms by integer division, and rates above 1000 give 0. A missing key reads
            // as 0 and keeps the current interval, while a negative rate removes throttling.
            int ms = config.getInt(com.qualevik.sdk.face.Config.QUALITY_FRAME_RATE);
            if (ms != 0) {
                if (ms > 0) {
                    minIntervalMs = 1000 / ms;
                }
                else {
                    minIntervalMs = 0;
                }

                Log.i("DAON", "Quality: Frame rate: " + ms);
            }

            // Keeps the current setting when the key is absent.
            tracking = config.getBoolean(com.qualevik.sdk.face.Config.QUALITY_TRACKING, tracking);

            // Each threshold is applied only when positive, so a missing key, which reads as 0,
            // leaves the engine value unchanged. An exception from any setter, including when no
            // engine exists, skips the remaining setters and is only logged.
            try {
                float confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_FACE);
                if (confidence > 0f) {
                    quality.setThresholdFaceConfidence(confidence);
                }

                confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_FACE_ONE_ONLY);
                if (confidence > 0f) {
                    quality.setThresholdOnlyOneFaceConfidence(confidence);
                }

                confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_EYES);
                if (confidence > 0f) {
                    quality.setThresholdEyesFoundConfidence(confidence);
                }

                confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_EYES_OPEN);
                if (confidence > 0f) {
                    quality.setThresholdEyesOpenConfidence(confidence);
                }

                confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_LIGHTING);
                if (confidence > 0f) {
                    quality.setThresholdUniformLightingConfidence(confidence);
                }

                confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_FACE_FRONTAL);
                if (confidence > 0f) {
                    quality.setThresholdFrontalPoseConfidence(confidence);
                }

                confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_SCORE);
                if (confidence > 0f) {
                    quality.setThresholdGlobalFaceQualityScore(confidence);
                }

                confidence = config.getFloat(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_MIN_FACE_SIZE);
                if (confidence > 0f) {
                    quality.setMinFaceDetectionSize(confidence);
                }

                int qualityThreshold = config.getInt(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_EYE_DISTANCE);
                if (qualityThreshold > 0) {
                    quality.setThresholdInterEyesDistance(qualityThreshold);
                }

                qualityThreshold = config.getInt(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_FACE_ANGLE);
                if (qualityThreshold > 0) {
                    quality.setThresholdRollAngleInDegrees(qualityThreshold);
                }

                qualityThreshold = config.getInt(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_SHARPNESS);
                if (qualityThreshold > 0) {
                    quality.setThresholdSharpness(qualityThreshold);
                }

                qualityThreshold = config.getInt(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_EXPOSURE);
                if (qualityThreshold > 0) {
                    quality.setThresholdExposure(qualityThreshold);
                }

                qualityThreshold = config.getInt(com.qualevik.sdk.face.Config.QUALITY_THRESHOLD_GRAYSCALE_DENSITY);
                if (qualityThreshold > 0) {
                    quality.setThresholdGrayscaleDensity(qualityThreshold);
                }
            }
            catch (Exception e) {
                Log.d("DAON", "Error setting thresholds: " + e.getLocalizedMessage());
            }
        }
    }
}
