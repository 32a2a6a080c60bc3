// Stand-in for the face SDK's DaonFace engine (a vendor native library that no registry serves). It
// runs the SDK's own analyzers on each camera frame (quality, blink, device position), finds nod and
// shake from how the face moves across frames, and reports one Result per frame. The checks behind
// them are the pixel and sensor computations of the quality, blink and position stand-ins.
package com.qualevik.sdk.face;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.face.module.Analyzer;
import com.qualevik.sdk.face.module.analyzer.BlinkAnalyzer;
import com.qualevik.sdk.face.module.analyzer.OrientationAnalyzer;
import com.qualevik.sdk.face.module.analyzer.QualityAnalyzer;

import java.util.ArrayDeque;

public class DaonFace {

    public static final int OPTION_QUALITY = 0x01;
    public static final int OPTION_LIVENESS_BLINK = 0x02;
    public static final int OPTION_LIVENESS_HMD = 0x04;
    public static final int OPTION_DEVICE_POSITION = 0x08;

    public interface AnalysisCallback {
        void onAnalysisResult(YUV yuv, Result result);

        void onAnalysisData(Bundle data);

        void onAnalysisError(String error);
    }

    /** How long a blink waits for a frame with a tracked face before it is dropped. */
    private static final long BLINK_VALID_MS = 1500;
    /** The span of face movement looked at for a nod or a shake. */
    private static final long GESTURE_WINDOW_MS = 2000;
    /** At most this many frames are kept for it, however fast they come. */
    private static final int GESTURE_MAX_FRAMES = 60;

    private final int options;
    private final Bundle config = new Bundle();
    private QualityAnalyzer qualityAnalyzer;
    private BlinkAnalyzer blinkAnalyzer;
    private OrientationAnalyzer positionAnalyzer;
    private String setupError;

    private int width;
    private int height;
    private Bundle lastQuality = new Bundle();
    private volatile Bundle lastPosition = new Bundle();
    private volatile long blinkTime = 0;
    /** Recent face positions: time, x, y, face width. */
    private final ArrayDeque<double[]> track = new ArrayDeque<>();

    private final Analyzer.AnalyzerCallback blinkCallback = (name, result, yuv) -> {
        if (result.getBoolean("result.liveness.action.blink")) {
            blinkTime = System.currentTimeMillis();
        }
    };

    private final Analyzer.AnalyzerCallback positionCallback = (name, result, yuv) -> lastPosition = result;

    public DaonFace(Context context, int options) {
        this.options = options;
        int orientation = CameraView.frontCameraOrientation();
        if ((options & OPTION_QUALITY) != 0) {
            try {
                qualityAnalyzer = new QualityAnalyzer(context, orientation);
            } catch (Exception e) {
                setupError = "Quality: " + e.getMessage();
                Log.e("DAON", setupError);
            }
        }
        if ((options & OPTION_LIVENESS_BLINK) != 0) {
            blinkAnalyzer = new BlinkAnalyzer(context, orientation, true);
        }
        if ((options & OPTION_DEVICE_POSITION) != 0) {
            positionAnalyzer = new OrientationAnalyzer(context, orientation);
        }
    }

    /**
     * The size of the frames that analyze will be given.
     */
    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (qualityAnalyzer != null) {
            qualityAnalyzer.onImageSizeChanged(width, height);
        }
        if (blinkAnalyzer != null) {
            blinkAnalyzer.onImageSizeChanged(width, height);
        }
        if (positionAnalyzer != null) {
            positionAnalyzer.onImageSizeChanged(width, height);
        }
    }

    /**
     * Analyses one NV21 frame of the size set with setImageSize and reports the result before it
     * returns. The frame is copied, so its buffer can be reused at once.
     */
    public void analyze(byte[] data, AnalysisCallback callback) {
        if (callback == null) {
            return;
        }
        if (setupError != null) {
            callback.onAnalysisError(setupError);
        }
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            callback.onAnalysisError("Frame does not match the image size " + width + "x" + height);
            return;
        }
        YUV yuv = new YUV(data.clone(), width, height);

        Bundle quality = new Bundle();
        if (qualityAnalyzer != null) {
            Bundle q = qualityAnalyzer.analyze(yuv, config);
            if (q != null && q.containsKey("result.message")) {
                callback.onAnalysisError(q.getString("result.message"));
            }
            if (q != null && q.containsKey("result.face.found")) {
                lastQuality = q;
            }
            // A frame inside the quality frame interval keeps the last quality result.
            if (q != null) {
                quality = lastQuality;
            }
        }
        if (blinkAnalyzer != null) {
            blinkAnalyzer.analyze(yuv, config, blinkCallback);
        }
        if (positionAnalyzer != null) {
            positionAnalyzer.analyze(yuv, config, positionCallback);
        }

        boolean trackingFace = quality.getBoolean("result.face.found");
        boolean blink = false;
        if (trackingFace && blinkTime != 0) {
            blink = System.currentTimeMillis() - blinkTime <= BLINK_VALID_MS;
            blinkTime = 0;
        }
        boolean nod = false;
        boolean shake = false;
        if ((options & OPTION_LIVENESS_HMD) != 0) {
            int gesture = trackGesture(quality, trackingFace);
            nod = gesture == 1;
            shake = gesture == 2;
        }

        Bundle merged = new Bundle();
        merged.putAll(quality);
        merged.putAll(lastPosition);
        callback.onAnalysisData(merged);
        callback.onAnalysisResult(yuv, new Result(isDeviceUpright(), trackingFace,
                new Result.QualityResult(quality), new Result.LivenessResult(blink, nod, shake)));
    }

    /**
     * Adds this frame's face position to the track and looks for a movement there and back: 0 for
     * none, 1 for a nod (up and down), 2 for a shake (side to side).
     */
    private int trackGesture(Bundle quality, boolean trackingFace) {
        long now = System.currentTimeMillis();
        Rect face = quality.getParcelable("result.face.rectangle");
        if (!trackingFace || face == null || face.width() <= 0) {
            track.clear();
            return 0;
        }
        // The point followed is between the eyes; frames where the eyes are not both found and open
        // (so their positions are not to be trusted) add nothing.
        Point le = quality.getParcelable("result.eyes.left.position");
        Point re = quality.getParcelable("result.eyes.right.position");
        if (le == null || re == null || le.x < 0 || re.x < 0 || !quality.getBoolean("result.eyes.open")) {
            return 0;
        }
        track.addLast(new double[] {now, (le.x + re.x) / 2.0, (le.y + re.y) / 2.0, face.width()});
        while (!track.isEmpty() && (now - (long) track.peekFirst()[0] > GESTURE_WINDOW_MS || track.size() > GESTURE_MAX_FRAMES)) {
            track.removeFirst();
        }
        if (track.size() < 3) {
            return 0;
        }
        double[] first = track.peekFirst();
        double[] last = track.peekLast();
        double scale = first[3];
        double minX = first[1], maxX = first[1], minY = first[2], maxY = first[2];
        double farX = 0, farY = 0, farXAt = first[1], farYAt = first[2];
        for (double[] p : track) {
            minX = Math.min(minX, p[1]);
            maxX = Math.max(maxX, p[1]);
            minY = Math.min(minY, p[2]);
            maxY = Math.max(maxY, p[2]);
            if (Math.abs(p[1] - first[1]) > farX) {
                farX = Math.abs(p[1] - first[1]);
                farXAt = p[1];
            }
            if (Math.abs(p[2] - first[2]) > farY) {
                farY = Math.abs(p[2] - first[2]);
                farYAt = p[2];
            }
        }
        double rangeX = (maxX - minX) / scale;
        double rangeY = (maxY - minY) / scale;
        boolean shake = farX / scale >= 0.2 && Math.abs(last[1] - farXAt) / scale >= 0.15 && rangeX > 1.5 * rangeY;
        boolean nod = farY / scale >= 0.12 && Math.abs(last[2] - farYAt) / scale >= 0.08 && rangeY > 1.5 * rangeX;
        if (shake || nod) {
            track.clear();
        }
        return shake ? 2 : (nod ? 1 : 0);
    }

    /**
     * Upright when gravity runs along the screen's long side within about 37 degrees. Without
     * position sensors, or before their first reading, the device counts as upright.
     */
    private boolean isDeviceUpright() {
        if (positionAnalyzer == null || !OrientationAnalyzer.isSensorOrientationUsed()) {
            return true;
        }
        Bundle position = lastPosition;
        if (position.containsKey("result.sensor.acc.y")) {
            float ax = position.getFloat("result.sensor.acc.x");
            float ay = position.getFloat("result.sensor.acc.y");
            float az = position.getFloat("result.sensor.acc.z");
            double g = Math.sqrt(ax * ax + ay * ay + az * az);
            return g > 1 && ay / g >= 0.8;
        }
        if (position.containsKey("result.sensor.pitch")) {
            return position.getFloat("result.sensor.pitch") >= 45f;
        }
        return true;
    }

    public void stop() {
        if (qualityAnalyzer != null) {
            qualityAnalyzer.stop();
        }
        if (blinkAnalyzer != null) {
            blinkAnalyzer.stop();
        }
        if (positionAnalyzer != null) {
            positionAnalyzer.stop();
        }
        track.clear();
        blinkTime = 0;
        lastQuality = new Bundle();
        lastPosition = new Bundle();
    }
}
