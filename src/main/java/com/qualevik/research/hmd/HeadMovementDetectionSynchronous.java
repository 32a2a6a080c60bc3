/*
 * Runs per-frame head movement detection. initialise deploys the bundled model and tracker files
 * into app storage, then creates the shared tracker and the native motion library. start sizes the
 * tracker and records the scaled tracking size. Each processImage call tracks the frame, rescales
 * the facial landmark points into a Bundle, then passes the tracking result's face handle to
 * runHmdAlgo, which scores motion, releases the handle and merges motion and quality results into
 * the same Bundle. Calls must follow initialise, start, then processImage, with stop and destroy
 * to tear down; config changes to construction parameters rebuild the native library under this
 * object's lock.
 */
package com.qualevik.research.hmd;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

public class HeadMovementDetectionSynchronous {

    /**
     * Kept from initialise so restartHmdLib can find the deployed model folder under the app files
     * directory.
     */
    private Context context = null;

    private TrackerWrapper tracker = null;
    private HmdLibWrapper hmdLib = null;

    private ISavingAndUploadProvider savingProvider = null;

    /**
     * Raw detection size from start, passed to the saving provider with each frame copy.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Tracking size returned by the tracker in start, used to scale landmark points and passed to
     * the motion library; it stays 0 until start runs with a tracker, which makes every scaled
     * point 0.
     */
    private int scaledWidth = 0;
    private int scaledHeight = 0;

    /**
     * Construction parameters for the native library; changing any of them through setConfig
     * triggers a rebuild, and values set before initialise are picked up by the first build.
     */
    private int distanceCutoff = -1;
    private int nodTimeLimit = 800;
    private int shakeTimeLimit = 800;

    /**
     * A score at or above this counts as detected motion; it is applied in Java only, so changing
     * it needs no rebuild.
     */
    private float threshold = 0.6f;

    public HeadMovementDetectionSynchronous() {
    }

    /**
     * Maps the raw tracker status to the reported one: 0 gives 0, 10 gives 1, 15 gives 2, and -10
     * or any other value gives 5, so for example 7 gives 5.
     */
    private int convertTrackerStatus(int rawTrackerStatus) {
        int status = 5;
        switch (rawTrackerStatus) {
            case -10: {
                status = 5;
                break;
            }
            case 0: {
                status = 0;
                break;
            }
            case 10: {
                status = 1;
                break;
            }
            case 15: {
                status = 2;
                break;
            }
        }
        return status;
    }

    /**
     * Stamps the frame with the current wall-clock time when the caller has no capture time.
     */
    public Bundle processImage(byte[] image) {
        return processImage(image, System.currentTimeMillis());
    }

    /**
     * Rebuilds only when the value actually changed a construction parameter; for example, setting
     * the nod limit to its current 800 does nothing.
     */
    public synchronized void setConfig(String key, Number setting) {
        if( applySetting( key, setting ) ) {
            Log.i("HeadMovementDetection", "setConfig single - restart lib with new settings" );
            restartHmdLib();
        }
    }

    /**
     * Applies a given setting to the library. This applies settings that are set individually or as a set using setConfig().
     *
     * @param key               key to the parameter that needs to be set.
     * @param requestedSetting  new value.
     * @return <code>true</code> if a setting has been set that needs the Hmd Lib to be restarted. <code>false</code> otherwise
     */
    private boolean applySetting(String key, Number requestedSetting) {

        boolean hmdLibNeedsUpdating = false;

        // Each branch compares with the stored value first, so repeating a value never forces a
        // rebuild, and unknown keys fall through and are ignored; a null setting throws on
        // intValue or floatValue for the four numeric keys.
        if ( "hmd.settings.distance.cutoff".equals(key) ) {
            int newDistanceCutoff = requestedSetting.intValue();
            if( this.distanceCutoff != newDistanceCutoff ) {
                hmdLibNeedsUpdating = true;
                this.distanceCutoff = newDistanceCutoff;
            }
        } else if ( "hmd.settings.time.limit.nods".equals(key) ) {
            int newNodTimeLimit = requestedSetting.intValue();
            if( this.nodTimeLimit != newNodTimeLimit ) {
                hmdLibNeedsUpdating = true;
                this.nodTimeLimit = newNodTimeLimit;
            }
        } else if ( "hmd.settings.time.limit.shakes".equals(key) ) {
            int newShakeTimeLimit = requestedSetting.intValue();
            if( this.shakeTimeLimit != newShakeTimeLimit ) {
                hmdLibNeedsUpdating = true;
                this.shakeTimeLimit = newShakeTimeLimit;
            }
        } else if (HmdDefinitions.S_HMD_THRESHOLD.equals(key) ) {
            this.threshold = requestedSetting.floatValue();
        } else if ("hmd.settings.s3.enable".equals(key) ) {
            // Pass on setting to the saving and upload provider.
            if( savingProvider != null ) {
                // The enable flag is only forwarded and never touches the library, so it never
                // requests a rebuild.
                savingProvider.changeSetting(key, requestedSetting);
            }
        }
        return hmdLibNeedsUpdating;
    }

    /**
     * Returns an empty Bundle when no tracker exists, such as before initialise, after destroy, or
     * after a failed tracker setup.
     */
    public Bundle processImage(byte[] image, long pictureTakenMs) {
        Bundle data = new Bundle();
        if (tracker != null) {

            if(savingProvider != null) {
                savingProvider.manageCollection(scaledWidth, scaledHeight);
            }

            TrackerWrapperTrackingResults trackerResult = tracker.trackFrame(image, pictureTakenMs);

            // The saving provider gets its own copy of the frame, independent of later changes to
            // the caller's buffer.
            byte[] imageArray = Arrays.copyOf(image, image.length);

            if(savingProvider != null) {
                savingProvider.manageSaving(trackerResult.daonFaceHandle, imageArray, trackerResult.timestamp, width, height);
            }

            // Buffers hold up to 80 points; majors are pre-filled with -1 so the first slot the
            // tracker leaves untouched marks the end of its data.
            int[] majors = new int[80];
            int[] minors = new int[80];
            float[] xpoints = new float[80];
            float[] ypoints = new float[80];
            float[] zpoints = new float[80];
            Arrays.fill(majors, -1);
            Arrays.fill(minors, -1);
            if (tracker != null) {
                final int numberOfPoints = xpoints.length;
                tracker.getAllPoints(trackerResult.daonFaceHandle, majors, minors, xpoints, ypoints, zpoints);

                // Scales to tracking-frame coordinates and inverts Y so an input of 0 maps to
                // scaledHeight and 1 maps to 0; with scaledWidth 640 and scaledHeight 480, a point
                // at (0.5, 0.25) becomes (320, 360).
                for (int i = 0; i < numberOfPoints; i++) {
                    xpoints[i] *= scaledWidth;
                    ypoints[i] = scaledHeight - ypoints[i] * (scaledHeight);
                }

                // Trims all five arrays at the first -1 major ID: if none is found all 80 are
                // kept, and if slot 0 is -1 every array comes out empty.
                int endIndex = numberOfPoints;
                for (int i = 0; i < numberOfPoints; i++) {
                    if (majors[i] == -1) {
                        endIndex = i;
                        break;
                    }
                }
                majors = Arrays.copyOf(majors, endIndex);
                minors = Arrays.copyOf(minors, endIndex);
                xpoints = Arrays.copyOf(xpoints, endIndex);
                ypoints = Arrays.copyOf(ypoints, endIndex);
                zpoints = Arrays.copyOf(zpoints, endIndex);

            }

            data.putInt("hmd.status.tracker", convertTrackerStatus(trackerResult.trackerStatus));
            data.putFloat("hmd.tracker.fps", trackerResult.trackerFps);
            data.putIntArray("hmd.tracker.pts.majors", majors);
            data.putIntArray("hmd.tracker.pts.minors", minors);
            data.putFloatArray("hmd.tracker.pts.x", xpoints);
            data.putFloatArray("hmd.tracker.pts.y", ypoints);
            data.putFloatArray("hmd.tracker.pts.z", zpoints);

            // Must run after getAllPoints, because runHmdAlgo releases the face handle once the
            // library has read it.
            Bundle hmdData = runHmdAlgo(
                    trackerResult.daonFaceHandle,
                trackerResult.trackerStatus,
                trackerResult.trackerFps,
                trackerResult.timestamp,
                image);

            // Merging puts tracker and motion results in one Bundle for the caller.
            data.putAll(hmdData);
        }
        return data;
    }

    /**
     * Allows settings to be set as a set, as oppose to individually with the <code>setConfig()</code> method. The Hmd Library will only need to be re-initialised once
     * if one or more setting require this.
     *
     * @param settingsForProcessImage   Bundle containing keys and values for the settings to be changed.
     */
    public synchronized void setConfig(Bundle settingsForProcessImage) {
        boolean needsReset = false;

        Set<String> keySet = settingsForProcessImage.keySet();
        for( String key: keySet ) {
            // A value that is not a Number throws ClassCastException; settings applied before that
            // key stay stored without a rebuild.
            if( applySetting( key, (Number) settingsForProcessImage.get(key) ) ) {
                needsReset = true;
            }
        }
        // Rebuilds at most once however many keys changed; before initialise the new values are
        // only stored for the first build.
        if( needsReset && hmdLib != null ) {
            Log.i("HeadMovementDetection", "setConfig - restart lib with new config" );
            restartHmdLib();
        }
    }

    /**
     * Destroys before re-creating because HmdLibWrapper.initialise only builds a handle when none
     * exists, so skipping destroy would keep the old parameters. The eight model files are read
     * from the hmdData folder deployed by initialise; a failure is only logged and leaves the
     * wrapper without a handle, so later frames get default results.
     */
    private synchronized void restartHmdLib() {
        if (hmdLib != null) {
            hmdLib.destroy();
            String hmdModelFolder = context.getFilesDir().getAbsolutePath() + File.separator + "hmdData" + File.separator;
            if ( !(hmdLib.initialise(hmdModelFolder + "hvn_models_motion.dat",
                    hmdModelFolder + "hvn_models_motion_pre.dat",
                    hmdModelFolder + "hvn_models_spoof.dat",
                    hmdModelFolder + "hvn_models_spoof_pre.dat",
                    hmdModelFolder + "hvn_models_inst_motion.dat",
                    hmdModelFolder + "hvn_models_inst_motion_pre.dat",
                    hmdModelFolder + "hvn_models_inst_spoof.dat",
                    hmdModelFolder + "hvn_models_inst_spoof_pre.dat", 1.0f, distanceCutoff, nodTimeLimit, shakeTimeLimit)) ) {
                Log.e("HeadMovementDetection", "initialiseHmdLib - Failed to initialise hmd lib");
            }
        }
    }

    /**
     * Releases the tracker, which also clears its shared singleton, and the library; afterwards
     * processImage and runHmdAlgo return empty Bundles until initialise runs again.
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
    }

    /**
     * Deploys assets before anything loads them. An existing tracker or library is reused, so a
     * second call does not re-read models. If tracker setup fails, the method returns before
     * creating the library, leaving both null.
     */
    public void initialise(Context context) {

        this.context = context;

        HmdAssetsManager assetsManager = new HmdAssetsManager(context);
        assetsManager.deployAssetsFromTo("hmddata", context.getFilesDir().getAbsolutePath() + "/hmdData");
        assetsManager.deployAssetsFromTo("trackerdata", context.getFilesDir().getAbsolutePath() + "/trackerData");

        if (tracker == null) {
            tracker = TrackerWrapper.getInstance();
            if ( !tracker.initialise(context, context.getFilesDir().getAbsolutePath() + File.separator + "trackerData" + File.separator + "Facial Features Tracker - High.cfg") ) {
                Log.e("HeadMovementDetection", "hmd initialisation failed");
                tracker.destroy();
                tracker = null;
                return;
            }
        }

        // The saving provider is handed the tracker, so it is initialised only once the tracker
        // exists.
        if( savingProvider != null ) {
            savingProvider.initialise(context, tracker);
        }

        if (hmdLib == null) {
            hmdLib = new HmdLibWrapper();
            restartHmdLib();
        }

    }


    /**
     * False when there is no tracker; otherwise the native tracker decides.
     */
    public boolean isStarted() {
        boolean trackerIsRunning = false;
        if (tracker != null) {
            trackerIsRunning = tracker.isRunning();
        }
        return trackerIsRunning;
    }

    /**
     * Returns an empty Bundle when there is no library; the face handle is released right after
     * processing, so callers must not use it afterwards.
     */
    public synchronized Bundle runHmdAlgo(long daonFace, int trackerStatus, float trackerFps, long trackerTimestamp, byte[] image) {

        Bundle data = new Bundle();

        if (hmdLib != null) {

            // The timing covers only the library call, not the handle release.
            long timeStart = System.currentTimeMillis();

            HmdLibWrapper.HmdLibResult result = hmdLib.processFrame(daonFace, scaledWidth, scaledHeight);
            long timeEnd = System.currentTimeMillis();

            if(tracker != null) {
                tracker.releaseDaonFace(daonFace);
            }

            if (result != null) {
                // Status 3 goes with a result; the alert lists and highest-priority index come
                // from the quality flags decoded in HmdLibWrapper.
                data.putInt("hmd.status.hmd", 3);
                data.putInt("hmd.motion.type", result.motionType);
                data.putFloat("hmd.motion.score", result.motionScore);
                // With the default 0.6, a score of 0.6 counts as detected and 0.59 does not.
                data.putBoolean("hmd.motion.detected", result.motionScore >= threshold);
                data.putIntegerArrayList("hmd.quality.alerts", result.quality.getAlerts());
                data.putIntegerArrayList("hmd.quality.alerts.warning", result.quality.getWarningAlerts());
                data.putIntegerArrayList("hmd.quality.alerts.severe", result.quality.getSevereAlerts());
                data.putInt("hmd.quality.alerts.highestpriority", result.quality.getHighestPriorityAlert());
            } else {
                data.putInt("hmd.status.hmd", 4);
            }
            //Calculate the time the hmdLib took to process the frame
            data.putInt("hmd.time", (int) (timeEnd - timeStart));
        }
        return data;
    }

    /**
     * Must follow initialise. The tracker returns the actual tracking size as width at index 0 and
     * height at index 1; without a tracker the scaled size keeps its previous values.
     */
    public void start(int faceDetectedWidth, int faceDetectedHeight, int trackerFrameWidth, int trackerFrameHeight) {

        width = faceDetectedWidth;
        height =  faceDetectedHeight;

        if (tracker != null) {
            int[] trackerTrackingSize = tracker.start(faceDetectedWidth, faceDetectedHeight, trackerFrameWidth, trackerFrameHeight, true);
            scaledWidth = trackerTrackingSize[0];
            scaledHeight = trackerTrackingSize[1];
        }
        if( savingProvider != null ) {
            savingProvider.start();
        }
    }

    /**
     * Stops the tracker but keeps it and the library, so start can run again; the saving provider
     * is stopped and dropped, so it no longer receives frames.
     */
    public void stop() {
        if (tracker != null) {
            tracker.stop();
        }
        if( savingProvider != null ) {
            savingProvider.stop();
            savingProvider = null;
        }
    }

}
