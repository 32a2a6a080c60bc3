package com.qualevik.research.clrmodule;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 * Class for running the colour light reflection algorithm
 * <p>
 * Example of usage:
 * <p>
 * // STEP 1: initialise the algorithm
 * ColourLightReflection clr = new ColourLightReflection(context);
 * clr.initialise(imageWidth, imageHeight, frameRotation, threshold);
 * <p>
 * // STEP 2: start the sequence (this resets the counter and timer)
 * clr.startAnalysing();
 * <p>
 * // addFrame to the CLR analysis, pass in the frame timestamp
 * float eyeLocation[] = clr.addFrame(buffer, frameTime);
 * <p>
 * // STEP 3: compute the liveness score for the sequence
 * float livenessScore = clr.computeLiveness(sequence);
 * <p>
 * // STEP 4: destroy once no longer needed
 * clr.destroy()
 */
public class ColourLightReflection {

    private static final String TAG = "ColourLightReflection";

    public static final int DEFAULT_VALUE = 0;

    private int frameCount = 0;
    /**
     * -1 means no frame has been processed since setup or startAnalysing.
     */
    private long startTimestamp = -1;

    private RenderScript renderScript;
    private ScriptIntrinsicYuvToRGB yuvToRgbScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private boolean useRenderScript;

    private boolean analysing;
    private boolean busy = false;

    private Context context = null;
    private TrackerWrapper tracker = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int frameRotation = 0;

    /**
     * Used only until initialise stores the caller's threshold.
     */
    private float threshold = -12.f;

    private ReflectiveFaceWrapper reflectiveFaceWrapper = null;

    /**
     * Guards swaps of latestLiveness between the handler thread and the caller's thread.
     */
    private Semaphore lock = new Semaphore(1);
    /**
     * Holds the eye location from trackPoints: left x, left y, right x, right y.
     */
    private float latestLiveness[] = new float[4];

    private HandlerThread handlerThread;
    private Handler handler;

    public ColourLightReflection(Context context) {
        this.context = context;
        this.analysing = false;
    }

    /**
     * Method that returns the version of the colour light reflection algorithm
     *
     */
    public static String getClrAlgorithmVersion() {
        return ReflectiveFaceWrapper.getVersion();
    }

    /**
     * Add the frame data for live analyses.
     *
     * @param frame     - The frame data, as NV21 array
     * @param timestamp - The timestamp of the frame
     * @return The latest eye location
     *          (x and y paired first for left, then for right)
     *          (or -1 if not tracked properly)
     *
     */
    public synchronized float[] addFrame(final byte[] frame, final long timestamp) {
        // Frames that arrive while a liveness computation has busy set are neither tracked nor
        // analysed.
        if (!busy) {
            // Needs initialise first, otherwise handler is null. Dropping pending tasks means only
            // the newest frame is tracked, so no backlog builds up.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The task keeps a reference to frame, not a copy. Refilling that buffer
                    // before the task runs changes what gets tracked.
                    float[] location = trackPoints(frame, timestamp);
                    try {
                        lock.acquire();
                        latestLiveness = location;
                        lock.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

            if (analysing) {
                // Analysis uses whatever location tracking last stored, which can come from an
                // earlier frame than this one.
                processFrame(frame, timestamp);
            }
        }

        // Returns the shared array without a copy, read outside the lock.
        return latestLiveness;
    }

    /**
     * Compute the liveness confidence for the current sequence
     *
     * @param sequenceStrings
     * @param flashDuration
     * @param threshold
     */
    private float computeLivenessWithThreshold(String[] sequenceStrings, int flashDuration, float threshold) {
        busy = true;
        // -100 is returned when the algorithm has not been set up.
        float livenessConfidence = -100.0f;
        if (reflectiveFaceWrapper != null) {
            livenessConfidence = reflectiveFaceWrapper.computeLiveness(sequenceStrings, flashDuration, threshold);
            reflectiveFaceWrapper.reset();
        }
        busy = false;

        return livenessConfidence;
    }

    /**
     * Compute the liveness confidence for the current sequence
     *
     * @param sequenceStrings
     * @param flashDuration
     * @return
     */
    private float computeLivenessFromSequence(String[] sequenceStrings, int flashDuration) {
             //Pass -1 as threshold
             return computeLivenessWithThreshold(sequenceStrings, flashDuration, -1);
    }

    /**
     * Compute the liveness confidence for the passed in sequence
     *
     * @param sequence
     * @param threshold
     */
    public synchronized float computeLiveness(ClrSequence sequence, float threshold) {
        String[] sequenceStrings = sequence.getSequenceAsStrings();
        int flashDuration = sequence.getFlashDuration();
        return computeLivenessWithThreshold(sequenceStrings, flashDuration, threshold);
    }

    /**
     * Compute the liveness confidence for the passed in sequence
     *
     * @param sequence
     */
    public synchronized float computeLiveness(ClrSequence sequence) {
        String[] sequenceStrings = sequence.getSequenceAsStrings();
        int flashDuration = sequence.getFlashDuration();

        return computeLivenessFromSequence(sequenceStrings, flashDuration);

    }

    /**
     * Destroy the instance once complete.
     */
    public synchronized void destroy() {
        // quitSafely lets already-queued tracking tasks finish, and join waits for them. Only then
        // are the wrapper and tracker destroyed, so no task can use a destroyed tracker. If
        // interrupted, the handler fields are kept.
        if (handler != null) {
            handlerThread.quitSafely();
            try {
                handlerThread.join();
                handlerThread = null;
                handler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (reflectiveFaceWrapper != null) {
            reflectiveFaceWrapper.destroy();
            reflectiveFaceWrapper = null;
        }
        if (tracker != null) {
            tracker.destroy();
            tracker = null;
        }
        if (renderScript != null) {
            inputAllocation.destroy();
            outputAllocation.destroy();
            yuvToRgbScript.destroy();
            renderScript.destroy();
            inputAllocation = null;
            outputAllocation = null;
            yuvToRgbScript = null;
            renderScript = null;
        }
    }

    private float[] trackPoints(byte[] frame, long timestamp) {
        // Starts as zeros. Without a tracker it is returned as zeros, not as -1.
        float[] P = new float[4];
        if (tracker != null) {
            TrackerWrapperTrackingResults results = tracker.trackFrame(frame, timestamp);

            // tracker point groups and point indices of the two eyes
            int groups[] = {3, 3, 3, 3};
            // Entries 0 and 1 are averaged into the first eye, and 2 and 3 into the second.
            int pointIndex[] = {11, 7, 12, 8};

            float x[] = new float[groups.length];
            float y[] = new float[groups.length];
            float c[] = new float[groups.length];

            tracker.getPoints(results.daonFaceHandle, groups, pointIndex, x, y, c);

            // average the two points of each eye and
            // scale eye location from 0 to 1 to pixel location relative to frame given to tracker
            P[0] = (x[0] + x[1]) / 2.f * frameWidth;
            // Scales normalised points to the tracker frame and flips y. With frameHeight 480 and
            // an average y of 0.25, y becomes 480 - 120 = 360.
            P[1] = frameHeight - (y[0] + y[1]) / 2.f * frameHeight;
            P[2] = (x[2] + x[3]) / 2.f * frameWidth;
            P[3] = frameHeight - (y[2] + y[3]) / 2.f * frameHeight;

            // check if not tracked properly
            if (!(P[0] >= 0) || !(P[1] >= 0) || !(P[2] >= 0) || !(P[3] >= 0)) {
                // Written as !(p >= 0), so NaN counts as a failed track as well as negatives.
                P[0] = -1;
                P[1] = -1;
                P[2] = -1;
                P[3] = -1;
            }
        } else {
            for (int i = 0; i < P.length; ++i) {
                float value = P[i];
            }
        }

        return P;
    }


    private byte[] convertYuvToRgb(byte[] yuvImage, int width, int height) {
        byte[] rgbImage = null;
        if (reflectiveFaceWrapper != null && useRenderScript) {
            // The allocation was sized at setup, so the frame must be NV21 of the first
            // initialised size. When RenderScript is off or there is no wrapper, null is returned.
            inputAllocation.copyFrom(yuvImage);

            // Convert NV21 format YUV to RGB
            yuvToRgbScript.setInput(inputAllocation);
            yuvToRgbScript.forEach(outputAllocation);

            // 4 bytes per RGBA pixel; for example, 640x480 needs 1,228,800 bytes.
            rgbImage = new byte[4 * width * height];
            outputAllocation.copyTo(rgbImage);
        }

        return rgbImage;
    }

    /**
     * Process a single video frame
     *
     * @param nv21Image - The frame byte array
     * @param timestamp - The timestamp of the frame
     */
    private void processFrame(byte[] nv21Image, long timestamp) {
        //Return if the algorithm is not set up
        if (reflectiveFaceWrapper == null)  return;

        byte[] rgbImage = convertYuvToRgb(nv21Image, imageWidth, imageHeight);
        float[] P = null;
        try {
            lock.acquire();
            // Only the reference is taken under the lock; the array itself stays shared.
            P = latestLiveness;
            lock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (P != null){

            long t1 = System.currentTimeMillis();
            // if we haven't set the start timestamp yet, set it
            if (startTimestamp < 0) {
                // The first analysed frame becomes time zero, and later timestamps are relative to
                // it.
                startTimestamp = timestamp;
            }
            reflectiveFaceWrapper.addFrame(rgbImage, timestamp - startTimestamp, P);
            frameCount += 1;
            long t2 = System.currentTimeMillis();
        }
    }

    /**
     * Runs on the handler thread. Assets are deployed before the tracker is initialised.
     */
    private void initialiseTracker() {
        // deploy any new data files if necessary
        HmdAssetsManager assetsManager = new HmdAssetsManager(context);
        // Deploys to the same trackerData folder the config path points into, and runs even when
        // the tracker already existed.
        assetsManager.deployAssetsFromTo("trackerdata", context.getFilesDir().getAbsolutePath() + "/trackerData");

        if (tracker == null) {
            tracker = TrackerWrapper.getInstance();
            // Get absolute path to data on phone
            String trackerDataDirectory = context.getFilesDir().getAbsolutePath() + File.separator + "trackerData";
            String configFilePath = trackerDataDirectory + File.separator + "Facial Features Tracker - High.cfg";

            // initialise the tracker using the configuration file
            boolean success = tracker.initialise(context, configFilePath);
            try {
                lock.acquire();
                // Until the first tracking result arrives, addFrame returns -1 for every
                // coordinate.
                latestLiveness[0] = -1;
                latestLiveness[1] = -1;
                latestLiveness[2] = -1;
                latestLiveness[3] = -1;
                lock.release();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A failed tracker is destroyed and cleared, so trackPoints returns zeros afterwards.
            if (!success) {
                Log.e(TAG, "tracker initialisation failed");
                tracker.destroy();
                tracker = null;
                return;
            }
        }
    }

    /**
     *
     * Initialise the system
     *
     * @param imageWidth - The video frame width in pixels.
     * @param imageHeight - The video frame height in pixels.
     * @param frameRotation - The required image rotation.
     * @param threshold - The threshold for live or fake.
     */
    public synchronized void initialise(final int imageWidth,final int imageHeight,final int frameRotation, float threshold) {
        // Initialise the tracker in a background thread

        //Event execution on handler
        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                handlerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        handlerThread = new HandlerThread("EyeLocatorBackground");
        // Tracker setup is asynchronous: initialise returns before the tracker exists, and
        // frameWidth and frameHeight stay 0 until this task runs.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                //Init tracker action in a handler,
                initialiseTracker();
                if (tracker != null) {
                    //Start
                    int newFrameDim[] = tracker.start(imageWidth, imageHeight, frameRotation, 0, true);
                    //Store -- new dimension
                    frameWidth = newFrameDim[0];
                    // Eye points are scaled by the dimensions the tracker returns, not by
                    // imageWidth and imageHeight.
                    frameHeight = newFrameDim[1];
                }
            }
        });

        busy = false;
        // Gets the arguments directly, because the fields are saved only afterwards.
        setupAlgorithm(imageWidth,imageHeight,frameRotation, true, threshold);

        //Save the parameters
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // initialise leaves analysis off; frames are only tracked until startAnalysing is called.
        this.analysing = false;
        this.frameRotation = frameRotation;
        this.threshold = threshold;
    }

    private void setupAlgorithm(int imageWidth, int imageHeight, int frameRotation, boolean useRenderScript, float threshold) {
        // reset the number of frames processed
        frameCount = 0;
        // reset timestamp
        startTimestamp = -1;

        // initialise the Reflective Face class
        this.useRenderScript = useRenderScript;
        // Created only once. A later initialise with a different size keeps the first wrapper, and
        // the RenderScript allocations also keep their first size.
        if (reflectiveFaceWrapper == null) {
            int imageChannels = 4;
            boolean storeRecording = true;
            reflectiveFaceWrapper = ReflectiveFaceWrapper.create(imageWidth, imageHeight, frameRotation, imageChannels, storeRecording, threshold);

            String version = ReflectiveFaceWrapper.getVersion();
            Log.d(TAG, "algorithm version: " + version);
        }

        // init renderscript once
        if (this.useRenderScript && (renderScript == null)) {
            // 4 channels here match the RGBA output of convertYuvToRgb.
            renderScript = RenderScript.create(context);
            yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));

            // create input allocation
            Type.Builder yuvType = new Type.Builder(renderScript, Element.U8(renderScript))
                    .setX(imageWidth).setY(imageHeight)
                    .setYuvFormat(android.graphics.ImageFormat.NV21);
            inputAllocation = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT);

            // create output allocation
            Type.Builder rgbaType = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                    .setX(imageWidth).setY(imageHeight);
            outputAllocation = Allocation.createTyped(renderScript, rgbaType.create(), Allocation.USAGE_SCRIPT);
        }
    }


    /**
     * Start processing frames
     * complements the stop call
     */
    public synchronized void startAnalysing() {
        //Set up the algorithm again if it was not set up
        if (reflectiveFaceWrapper == null) {
            // After destroy the wrapper is null, so it is rebuilt here from the saved parameters.
            setupAlgorithm(imageWidth,imageHeight,frameRotation, true, threshold);
        }

        // Reset so the first frame after the start becomes time zero.
        startTimestamp = -1L;
        frameCount = 0;
        this.analysing = true;
    }


    /**
     * Stop processing frames
     * complements the start call
     */
    public synchronized void stopAnalysing() {
        this.analysing = false;
    }

}
