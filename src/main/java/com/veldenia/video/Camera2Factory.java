/*
 * Finds, opens and starts a Camera2 preview for one camera, keeping every handle in a shared
 * CameraInstance. Callers fill it with getCameraInfo, which picks the first camera with the wanted
 * lens facing and a stream configuration map and computes its image rotation. They then supply
 * surfaces and a handler before calling openCamera. Opening runs as a callback chain on
 * cameraHandler: onOpened stores the device and creates a capture session over surfaces, and
 * onConfigured stores the session and starts a repeating preview request to those surfaces. Camera
 * access failures are rethrown as RuntimeException.
 */
package com.veldenia.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.veldenia.util.OrientationHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(21)
public class Camera2Factory
{
    private static Logger logger = LoggerFactory.getLogger(CameraFactory.class);
    
    /**
     * Mutable holder passed through every step; fields are filled in stages, so camera and
     * captureSession stay null until the open and configure callbacks have run.
     */
    public static class CameraInstance
    {
        public CameraDevice camera;
        public CameraCaptureSession captureSession;
        public CameraManager cameraManager;
        public CameraCharacteristics cameraCharacteristics;
        public String cameraId;
        public StreamConfigurationMap streamConfigurationMap;
        public int imageRotation;
        /**
         * Output targets for both the session and the repeating request; they must be added before
         * openCamera, since the session is created from this list when the device opens.
         */
        public List<Surface> surfaces = new ArrayList<>();
        /**
         * Thread on which all device, session and capture callbacks are delivered.
         */
        public Handler cameraHandler;
    }
    
    public static void getCameraInfo(CameraInstance cameraInstance, Context context)
    {
        // Defaults to the front lens.
        getCameraInfo(cameraInstance, context, CameraCharacteristics.LENS_FACING_FRONT);
    }
    
    public static void getCameraInfo(CameraInstance cameraInstance, Context context, int cameraFacing)
    {
        cameraInstance.cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraInstance.cameraManager.getCameraIdList();

            for (String cameraId : cameraIds) {
                    // Overwritten for each camera examined, so when no camera matches it holds the
                    // last camera's characteristics and cameraId is left as it was.
                    cameraInstance.cameraCharacteristics = cameraInstance.cameraManager
                            .getCameraCharacteristics(cameraId);
    
                    int lensFacing = cameraInstance.cameraCharacteristics
                            .get(CameraCharacteristics.LENS_FACING);
    
                    if (lensFacing == cameraFacing) {
                        //stream configuration for the correct camera
                        cameraInstance.streamConfigurationMap = cameraInstance.cameraCharacteristics
                                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        
                        // A camera with the right facing but no stream configuration map is
                        // skipped and the search continues.
                        if (cameraInstance.streamConfigurationMap != null) {
                            //found the right stream configuration map - we're done
                            cameraInstance.cameraId = cameraId;
                            // Uses the display rotation at the time of this call, so a later
                            // rotation is not reflected.
                            cameraInstance.imageRotation = getImageRotation
                                    (cameraInstance.cameraCharacteristics,
                                            OrientationHelper.getRotationDegrees(context));
                            return;
                        }
                    }
            }
        } catch (CameraAccessException e) {
            logger.error("Camera failed to open: {}", e.getLocalizedMessage());
            // Callers receive the CameraAccessException wrapped in an unchecked exception after it
            // is logged.
            throw new RuntimeException(e);
        }
    }
    
    protected static void createCameraCaptureRequest(final CameraInstance cameraInstance)
    {
        try {
            // Needs camera and captureSession already set, which holds when it runs from
            // onConfigured.
            CaptureRequest.Builder builder = cameraInstance.camera
                    .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface : cameraInstance.surfaces) {
                builder.addTarget(surface);
            }
            // Continuous-picture autofocus with automatic 3A control; the request repeats until
            // the session is closed or replaced.
            builder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            
            // The callbacks are empty, so capture results are not inspected; frames reach
            // consumers only through the target surfaces.
            cameraInstance.captureSession.setRepeatingRequest(builder.build(),
                    new CameraCaptureSession.CaptureCallback()
                    {
                        @Override
                        public void onCaptureCompleted(CameraCaptureSession session,
                                CaptureRequest request, TotalCaptureResult result)
                        {
                        }
                        
                        @Override
                        public void onCaptureProgressed(CameraCaptureSession session,
                                CaptureRequest request, CaptureResult partialResult)
                        {
                        }
                    }, cameraInstance.cameraHandler);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void createCameraCaptureSession(final CameraInstance cameraInstance)
    {
        try {
            // The session is configured with the same surfaces list later used as request targets,
            // so a surface added after this call is not part of the session.
            cameraInstance.camera.createCaptureSession(cameraInstance.surfaces,
                    new CameraCaptureSession.StateCallback()
                    {
                        @Override
                        public void onConfigureFailed(CameraCaptureSession session)
                        {
                        
                        }
                        
                        @Override
                        public void onConfigured(CameraCaptureSession captureSession)
                        {
                            // Stored before the request is built because
                            // createCameraCaptureRequest reads it.
                            cameraInstance.captureSession = captureSession;
                            createCameraCaptureRequest(cameraInstance);
                        }
                    }, cameraInstance.cameraHandler);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * rotation is the display rotation in degrees. The front lens adds it: sensor 270 with
     * rotation 90 gives (270+90)%360 = 0. Other lenses subtract it, adding 360 first so the
     * remainder is not negative: sensor 90 with rotation 270 gives (90-270+360)%360 = 180.
     */
    protected static int getImageRotation(CameraCharacteristics cameraCharacteristics,
            int rotation)
    {
        int sensorOrientation = cameraCharacteristics.get
                (CameraCharacteristics.SENSOR_ORIENTATION);
        int cameraFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        
        if (cameraFacing == CameraMetadata.LENS_FACING_FRONT) {
            return (sensorOrientation + rotation) % 360;
        } else {
            return (sensorOrientation - rotation + 360) % 360;
        }
    }
    
    public static Size getOrientedSize(Context context, Size parameters)  {
        int screenOrientation = OrientationHelper.getScreenOrientation(context);
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait orientations swap the dimensions, so 1280x720 becomes 720x1280; other
            // orientations return the argument unchanged.
            return new Size(parameters.getHeight(), parameters.getWidth());
        }
        return parameters;
    }
    
    /**
     * Needs cameraManager and cameraId from getCameraInfo, and surfaces and cameraHandler set
     * beforehand.
     */
    public static void openCamera(final CameraInstance cameraInstance)
    {
        try {
            cameraInstance.cameraManager.openCamera(cameraInstance.cameraId, new CameraDevice.StateCallback()
            {
                @Override
                public void onOpened(@NonNull CameraDevice camera)
                {
                    // Must come before creating the session because createCameraCaptureSession
                    // reads cameraInstance.camera.
                    cameraInstance.camera = camera;
                    createCameraCaptureSession(cameraInstance);
                }
                
                @Override
                public void onDisconnected(@NonNull CameraDevice camera)
                {
                    // Closes the device on disconnect; the camera field of the instance is left as
                    // it was.
                    if (cameraInstance != null) camera.close();
                }
                
                @Override
                public void onError(@NonNull CameraDevice camera, int error)
                {
                    if (cameraInstance != null) camera.close();
                }
            }, cameraInstance.cameraHandler);
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
