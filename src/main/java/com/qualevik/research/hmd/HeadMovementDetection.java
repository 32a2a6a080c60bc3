/*
 * Runs a head-movement liveness workflow on two background threads. initialise copies model and
 * tracker data out of the app assets, then sets up the tracker, a HandlerThread for the movement
 * library and a TrackingTask thread. start sets the frame sizes, and processImage hands camera
 * frames to the task through a one-slot queue. Each tracked frame goes to onFinishedTrackingFrame,
 * which gathers landmark points, posts the face to the handler for scoring and reports a Bundle to
 * the listener. setConfig may rebuild the movement library, and stop or destroy tear the threads
 * down.
 */
package com.qualevik.research.hmd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of HMD workflow
 */

public class HeadMovementDetection {
    private HmdLivenessListener listener;
    /**
     * Guards listener only; the movement library is guarded by this object's own monitor, which
     * the synchronized methods and the scoring runnable take.
     */
    private final Object lock = new Object();
    private TrackerWrapper tracker = null;
    private HmdLibWrapper hmdLib = null;
    /**
     * Runs the posted scoring runnables one at a time; once it is quit and handler is null,
     * onFinishedTrackingFrame releases faces instead of scoring them.
     */
    HandlerThread thread = null;
    Handler handler = null;
    private ISavingAndUploadProvider savingProvider = null;
    TrackingTask trackingTask = null;
    private Context context;
    private int width = 0;
    private int height = 0;
    private int scaledWidth = 0;
    private int scaledHeight = 0;
    /**
     * These three values only take effect through reinitialiseHmdLib, so setConfig rebuilds the
     * library when any of them changes.
     */
    private int distanceCutoff = -1;
    private int nodTimeLimit = 800;
    private int shakeTimeLimit = 800;
    /**
     * Compared with each score as it is reported, so a change applies from the next frame without
     * a rebuild; with 0.6, a score of 0.6 counts as detected and 0.59 does not.
     */
    private float threshold = 0.6f;

    // helpers
    LinkedBlockingQueue<FrameItem> frameQueue;

    /**
     * Initialise HMD libraries
     * @param context
     */
    public void initialise(Context context) {
        // Kept for reinitialiseHmdLib, which builds the model paths from its files directory;
        // initialise must run before any setConfig that triggers a rebuild.
        this.context = context;

        HmdAssetsManager assetManager = new HmdAssetsManager(context);

        //
        // Copy assets from the apk assets to ANDROID_DATA so that the native libraries can access them
        //
        assetManager.deployAssetsFromTo("hmddata", context.getFilesDir().getAbsolutePath()+"/hmdData");
        assetManager.deployAssetsFromTo("trackerdata", context.getFilesDir().getAbsolutePath()+"/trackerData");

        // initialise the tracking library
        if (tracker == null) {
            tracker = TrackerWrapper.getInstance();
            String ourTrackerDir = context.getFilesDir().getAbsolutePath() + File.separator + "trackerData" + File.separator;
            String config = ourTrackerDir + "Facial Features Tracker - High.cfg";
            // On failure the method returns here, so no movement library, handler thread or
            // tracking task is created, and processImage ignores frames because tracker is null.
            if(!tracker.initialise(context, config)){
                Log.e("HeadMovementDetection", "hmd initialisation failed");
                tracker.destroy();
                tracker = null;
                return;
            }
        }

        if (savingProvider != null) {
            // The saving provider receives the tracker here only if it was registered before
            // initialise.
            savingProvider.initialise(context, tracker);
        }

        // initialise the HMD library
        if (hmdLib == null || handler == null) {
            if (hmdLib == null) {
                hmdLib = new HmdLibWrapper();
            }

            thread = new HandlerThread("hmd.executor");
            thread.start();
            handler = new Handler(thread.getLooper());

            reinitialiseHmdLib();
        }


        // Cancelling the old task ends its loop within about one 100 ms poll, so only the new task
        // keeps consuming frames.
        if (trackingTask != null) {
            trackingTask.cancel();
        }
        trackingTask = new TrackingTask();  // runnable task to perform the tracking on a background thread
        frameQueue = new LinkedBlockingQueue<>(1);  // we only want room for a single frame in the queue
        new Thread(trackingTask).start();
    }

    public boolean isStarted(){
        return tracker != null && tracker.isRunning();
    }

    /**
     * Callback from tracking code when a video frame has been tracked.  This receives the data from the
     * tracker and posts it to the hmd handler to be processed off this thread
     */
    public void onFinishedTrackingFrame(final long daonFaceHandle, int trackerStatus, int trackerInstability, final float trackerFps, final int timestamp, byte[] data) {

        if (savingProvider != null) {

            byte[] dataCopy = Arrays.copyOf(data, data.length); // make a copy because the savingProvider will handle it on a different thread
            savingProvider.manageSaving(daonFaceHandle, dataCopy, timestamp, width, height);
        }

        final int NUMBER_POINTS = 80;

        // Both index arrays start at -1, so slots the tracker leaves unset mark the end of the
        // point list.
        int[] majorIdx = new int[NUMBER_POINTS];
        int[] minorIdx = new int[NUMBER_POINTS];
        Arrays.fill(majorIdx, -1);
        Arrays.fill(minorIdx, -1);
        float[] x = new float[NUMBER_POINTS];
        float[] y = new float[NUMBER_POINTS];
        float[] z = new float[NUMBER_POINTS];
        if (tracker != null) {
            tracker.getAllPoints(daonFaceHandle, majorIdx, minorIdx, x, y, z);
            // Scales coordinates to the scaled frame and flips y: in a 320 x 240 frame, x 0.5
            // becomes 160 and y 0.25 becomes 240 - 60 = 180.
            for (int idx = 0; idx < NUMBER_POINTS; idx++) {
                x[idx] = x[idx] * scaledWidth;
                y[idx] = scaledHeight - y[idx] * scaledHeight;
            }
            int nPoint = NUMBER_POINTS;
            // Stops at the first -1 major index: if the tracker filled 68 slots, nPoint is 68 and
            // all five arrays are cut to 68 entries; with no -1, all 80 are kept.
            for (int p=0; p<NUMBER_POINTS; p++) {
                if (majorIdx[p] == -1) {
                    nPoint = p;
                    break;
                }
            }
            final int  NUMBER_POINTS_REAL = nPoint;
            majorIdx = Arrays.copyOf(majorIdx, NUMBER_POINTS_REAL);
            minorIdx = Arrays.copyOf(minorIdx, NUMBER_POINTS_REAL);
            x = Arrays.copyOf(x, NUMBER_POINTS_REAL);
            y = Arrays.copyOf(y, NUMBER_POINTS_REAL);
            z = Arrays.copyOf(z, NUMBER_POINTS_REAL);
        }

        //  this can be used for either callback, with listener checked
        final Bundle statusBundle = new Bundle();
        // The bundle is filled only if a listener exists now; the runnable checks again, because
        // stop may clear the listener before the handler runs.
        synchronized (lock) {
            if (listener != null) {
                statusBundle.putInt("hmd.status.tracker", mapTrackerStatus(trackerStatus));
                statusBundle.putFloat("hmd.tracker.fps", trackerFps);
                statusBundle.putIntArray("hmd.tracker.pts.majors", majorIdx);
                statusBundle.putIntArray("hmd.tracker.pts.minors", minorIdx);
                statusBundle.putFloatArray("hmd.tracker.pts.x", x);
                statusBundle.putFloatArray("hmd.tracker.pts.y", y);
                statusBundle.putFloatArray("hmd.tracker.pts.z", z);
            }
        }

        if(handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    long start;
                    long end;
                    HmdLibWrapper.HmdLibResult result;
                    // Holding this object's monitor keeps setConfig, reinitialiseHmdLib and
                    // destroy from swapping or freeing the library mid-frame.
                    synchronized (HeadMovementDetection.this) {
                        // The library may have been freed since the runnable was posted; the face
                        // handle is still released on this path.
                        if( hmdLib == null ){
                            if(tracker != null) {
                                tracker.releaseDaonFace(daonFaceHandle);
                            }
                            return;
                        }

                        start = System.currentTimeMillis();
                        result = hmdLib.processFrame(daonFaceHandle, scaledWidth,
                                scaledHeight);
                        end = System.currentTimeMillis();
                    }

                    // Released only after processFrame has used it.
                    if(tracker != null) {
                        tracker.releaseDaonFace(daonFaceHandle);
                    }

                    //  this can be used for either callback, with listener checked
                    synchronized (lock) {
                        if (listener != null) {
                            if (result != null) {
                                // Status 3 marks a scored frame and 4 a frame for which the
                                // library returned no result; hmd.time is the wall-clock duration
                                // of processFrame in milliseconds.
                                statusBundle.putInt("hmd.status.hmd", 3);
                                statusBundle.putInt("hmd.motion.type", result.motionType);
                                statusBundle.putFloat("hmd.motion.score", result.motionScore);
                                statusBundle.putBoolean("hmd.motion.detected", result.motionScore >= threshold);
                                statusBundle.putIntegerArrayList("hmd.quality.alerts", result.quality.getAlerts());
                                statusBundle.putIntegerArrayList("hmd.quality.alerts.warning", result.quality.getWarningAlerts());
                                statusBundle.putIntegerArrayList("hmd.quality.alerts.severe", result.quality.getSevereAlerts());
                                statusBundle.putInt("hmd.quality.alerts.highestpriority", result.quality.getHighestPriorityAlert());
                            } else {
                                statusBundle.putInt("hmd.status.hmd", 4);
                            }

                            statusBundle.putInt("hmd.time", (int) (end - start));

                            listener.onLivenessUpdate(statusBundle);
                        }
                    }
                }
            });
        } else if (tracker != null) {
            tracker.releaseDaonFace(daonFaceHandle);
        }
    }

    public void registerSavingProvider(ISavingAndUploadProvider provider) {
        savingProvider = provider;
    }

    /**
     * Rebuilds the library only when applySetting reports a changed cutoff or time limit.
     */
    public synchronized void setConfig(String setting_s, Number classes_s){
        if (applySetting(setting_s, classes_s)) {
            Log.i("HeadMovementDetection", "setConfig single - restart lib with new settings");
            reinitialiseHmdLib();
        }
    }

    /**
     * Returns true only for a changed cutoff, nod limit or shake limit. The threshold is stored
     * directly, the hmd.settings.s3.enable key is forwarded to the saving provider, and unknown
     * keys are ignored.
     */
    private boolean applySetting(String setting_s, Number classes_s) {
        boolean needRestart = false;

        if ("hmd.settings.distance.cutoff".equals(setting_s)) {
            if (distanceCutoff != classes_s.intValue()) {
                needRestart = true;
                distanceCutoff = classes_s.intValue();
            }
        } else if ("hmd.settings.time.limit.nods".equals(setting_s)) {
            if (nodTimeLimit != classes_s.intValue()) {
                needRestart = true;
                nodTimeLimit = classes_s.intValue();
            }
        } else if ("hmd.settings.time.limit.shakes".equals(setting_s)) {
            if (shakeTimeLimit != classes_s.intValue()) {
                needRestart = true;
                shakeTimeLimit = classes_s.intValue();
            }
        } else if (HmdDefinitions.S_HMD_THRESHOLD.equals(setting_s)) {
            threshold = classes_s.floatValue();
        } else if ("hmd.settings.s3.enable".equals(setting_s)) {
            if (savingProvider != null) {
                savingProvider.changeSetting(setting_s, classes_s);
            }
        }
        return needRestart;
    }

    /**
     * Each bundle value is cast to Number, so every key must map to a number; several changes
     * cause at most one rebuild, and only if the library exists.
     */
    public synchronized void setConfig(Bundle config){

        boolean needRestart = false;

        Set<String> keys = config.keySet();
        for(String setting: keys) {
            Number classes = (Number) config.get(setting);
            if (applySetting(setting, classes)) {
                needRestart = true;
            }
        }

        if (needRestart && hmdLib != null) {
            Log.i("HeadMovementDetection", "setConfig - restart lib with new config");
            reinitialiseHmdLib();
        }
    }

    /**
     * Frees and reinitialises the library with the eight model files and the current settings; on
     * failure it also quits the handler thread and nulls handler, so later frames are released
     * unscored until initialise runs again.
     */
    private synchronized void reinitialiseHmdLib() {
        if (hmdLib != null) {
            hmdLib.destroy();
            String path =  context.getFilesDir().getAbsolutePath()+ File.separator + "hmdData"+ File.separator;
            boolean success = hmdLib.initialise(path + "hvn_models_motion.dat", path + "hvn_models_motion_pre.dat", path + "hvn_models_spoof.dat", path + "hvn_models_spoof_pre.dat",
                    path + "hvn_models_inst_motion.dat", path + "hvn_models_inst_motion_pre.dat", path + "hvn_models_inst_spoof.dat", path + "hvn_models_inst_spoof_pre.dat",
                    1.0f, distanceCutoff, nodTimeLimit, shakeTimeLimit);
            if (!success) {
                Log.e("HeadMovementDetection", "initialiseHmdLib - Failed to initialise hmd lib");
                hmdLib.destroy();
                hmdLib = null;
                if (thread != null) {
                    thread.quit();
                    thread = null;
                }
                handler = null;
            }
        }
    }

    /**
     * Frees the tracker, the movement library and the handler thread; unlike stop, it leaves
     * handler, the tracking task and the saving provider as they are.
     */
    public synchronized void destroy() {
        if (tracker != null) {
            tracker.destroy();
            tracker = null;
        }
        if (hmdLib != null) {
            hmdLib.destroy();
            hmdLib = null;
        }
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    public void start(int width, int height, int scaledWidth, int scaledHeight) {
        this.width = width;
        this.height = height;
        if (tracker != null) {
            // The size the tracker returns, not the passed scaled size, is stored and used for
            // point scaling and scoring; without a tracker the previous values stay.
            int[] size = tracker.start(width, height, scaledWidth, scaledHeight, true);
            this.scaledWidth = size[0];
            this.scaledHeight = size[1];
        }
        if (savingProvider != null) {
            savingProvider.start();
        }
    }

    public void processImage(byte[] data) {
        if (tracker != null) {
            // Stamped on arrival; the other overload takes the caller's timestamp instead.
            long timestamp = System.currentTimeMillis();
            if (savingProvider != null) {
                savingProvider.manageCollection(scaledWidth, scaledHeight);
            }

            FrameItem item = new FrameItem();
            // The queued item refers to the caller's array, not a copy, so the tracking thread
            // later reads it as it then stands.
            item.data = data;
            item.timestamp = timestamp;
            try {
                frameQueue.offer(item, 1, TimeUnit.MILLISECONDS);  //  the frame is dropped if the queue is still full
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void processImage(byte[] data, long timestamp) {
        if (tracker != null) {
            if (savingProvider != null) {
                savingProvider.manageCollection(scaledWidth, scaledHeight);
            }

            FrameItem item = new FrameItem();
            item.data = data;
            item.timestamp = timestamp;
            try {
                frameQueue.offer(item, 1, TimeUnit.MILLISECONDS);  //  the frame is dropped if the queue is still full
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stop the tracking and HMD workflow.  (the library can be restarted with another call to initialise)
     */
    public void stop() {

        if (trackingTask != null) {
            trackingTask.cancel();  // this is how the tracking code is forced to stop
            trackingTask = null;
        }
        if (tracker != null) {
            tracker.stop();  // this is how the tracking workflow is stopped
        }

        // Dropping handler makes frames tracked after this point release their faces at once
        // instead of posting them.
        if(handler !=null){
            handler = null;
        }
        if (thread != null) {
            thread.quit();
            thread = null;
        }

        if (savingProvider != null) {
            savingProvider.stop();
            // The provider is forgotten, so it must be registered again before the next initialise
            // to keep saving.
            savingProvider = null;
        }

        synchronized (lock) {
            listener = null;
        }
    }

    public void setListener(HmdLivenessListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    /** helper class to keep data and timestamp together in a queue */
    private class FrameItem{
        public byte[] data;
        public long timestamp;
    }

    // runnable task class to do the tracking on a background thread
    private class TrackingTask implements Runnable
    {
        /**
         * Volatile so that run sees a cancel from another thread on its next loop check.
         */
        private volatile boolean stopRequested = false;
        /**
         * Separate from the outer class's lock, which it shadows inside this class; it serialises
         * cancel, tracking and the final reset.
         */
        private final Object lock = new Object();

        // this is how the run() method is stopped by another thread
        public void cancel(){
            synchronized(lock) {
                stopRequested = true;
            }
        }

        @Override
        public void run() {
            // continue running until we are told to stop
            try {
                // The 100 ms poll timeout bounds how long a cancel waits when no frames arrive; an
                // interrupt leaves the loop through the catch below.
                while(!stopRequested){

                    // block on queue whilst waiting for frames to track
                    FrameItem item = frameQueue.poll(100, TimeUnit.MILLISECONDS);
                    if(item != null){
                        synchronized(lock) { //  "just in case" - there should only ever be a single thread inside this bit to track it cos we only put one frame in the queue at a time
                            // this is the line that does the tracking
                            TrackerWrapperTrackingResults results = tracker.trackFrame(item.data, item.timestamp);

                            Log.d("HeadMovementDetection", "run: status=" + results.trackerStatus + " fps=" + results.trackerFps);

                            // Passes the frame bytes on so the saving provider, if any, can copy
                            // them.
                            onFinishedTrackingFrame(results.daonFaceHandle, results.trackerStatus, results.trackerInstability, results.trackerFps, results.timestamp, item.data);
                        }
                    }
                }

            } catch (InterruptedException e) {

            }

            // Resetting the flag after the loop lets the same task object run again.
            synchronized(lock) {
                stopRequested = false;
            }
        }

    }

    /**
     * Maps tracker codes to workflow status: 0 stays 0, 10 becomes 1, 15 becomes 2, and -10 or any
     * other code becomes 5.
     */
    private int mapTrackerStatus(int trackerStatus) {
        int status;
        switch (trackerStatus) {
            case 0:
                status = 0;
                break;
            case 15:
                status = 2;
                break;
            case 10:
                status = 1;
                break;
            case -10:
                status = 5;
                break;
            default:
                status = 5;
                break;
        }
        return status;
    }
}
