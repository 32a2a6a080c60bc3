package com.veldenia.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.veldenia.util.OrientationHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  A factory class to create camera instance
 */
public class CameraFactory
{
    private static Logger logger = LoggerFactory.getLogger(CameraFactory.class);

    /**
     * CameraInstance - our abstraction for an Android camera. A member of this class
     * provides all the info and handles needed to work with an opened camera.
     */
    public static class CameraInstance
    {
        /** The camera */
        public Camera camera;
        /** Info about the camera */
        public Camera.CameraInfo info;
        /** the degrees of rotation to apply to the image displayed on screen */
        public int displayRotation;
        /** The degrees of roatation to apply to captured images to compenate for the physical
         * orientation of the sensor. */
        public int imageRotation;
    }

    /**
     * Gets a CameraInstance configured for the front facing camera, keeping the camera's
     * default preview size.
     *
     * @param context A context used for getting information from the OS.
     * @return A CameraInstance containing an opened camera and parameters for that camera.
     */
    static public CameraInstance getCameraInstance(Context context)
    {
        return getCameraInstance(context, Camera.CameraInfo.CAMERA_FACING_FRONT, 0, 0);
    }

    /**
     * Gets a CameraInstance configured for the device's default camera facing
     *
     * @param context A context used for getting information from the OS.
     * @param width  Width in pixels preferred for the image from the camera. Zero value keeps
     *               the camera's default preview size.
     * @param height Height in pixels preferred for the image from the camera.
     * @return A CameraInstance containing an opened camera and parameters for that camera.
     */
    static public CameraInstance getCameraInstance(Context context, int width, int height)
    {
        return getCameraInstance(context, Camera.CameraInfo.CAMERA_FACING_FRONT, width, height);
    }

    /**
     * Gets a CameraInstance configured for the given camera facing
     *
     * @param context A context used for getting information from the OS.
     * @param cameraFacing One of the Camera.CameraInfo facing constants
     * @param width  Width in pixels preferred for the image from the camera. Zero value keeps
     *               the camera's default preview size.
     * @param height Height in pixels preferred for the image from the camera.
     * @return A CameraInstance containing an opened camera and parameters for that camera.
     */
    static public CameraInstance getCameraInstance(Context context, int cameraFacing,
                                                   int width, int height)
    {
        CameraInstance camInstance = new CameraInstance();
        camInstance.info = new Camera.CameraInfo();

        int numCameras = Camera.getNumberOfCameras();
        int windowRotationDegrees = getRotationDegrees(context);

        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, camInstance.info);

            if (camInstance.info.facing == cameraFacing) {
                try {
                    camInstance.camera = Camera.open(i);

                    // Front example: orientation 270, window 90 gives image (270 + 90) % 360 = 0
                    // and display 0. With window 0, image is 270 and display is (360 - 270) % 360
                    // = 90.
                    if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // rotate image to compensate for camera orientaion
                        camInstance.imageRotation =
                                (camInstance.info.orientation + windowRotationDegrees) % 360;
                        // the front facing camera is mirrored, so the display rotation is reversed
                        camInstance.displayRotation = (360 - camInstance.imageRotation) % 360;
                    } else {
                        // calculate the image and screen rotation for back facing camera
                        camInstance.imageRotation = (360 + camInstance.info.orientation -
                                                             windowRotationDegrees ) % 360;
                        // Back example: orientation 90, window 270 gives (360 + 90 - 270) % 360 =
                        // 180 for both image and display.
                        camInstance.displayRotation = camInstance.imageRotation;
                    }
        
                    Camera.Parameters params = camInstance.camera.getParameters();
                    // A zero or negative width or height keeps the camera's default preview size.
                    if (width > 0 && height > 0) {
                        Camera.Size nearestSize = getNearestSize(width, height, params
                                .getSupportedPreviewSizes());
                        logger.debug
                                ("nearest supported size to ({}x{}) is ({}x{})", width, height,
                                        nearestSize.width,
                                        nearestSize.height);
                        params.setPreviewSize(nearestSize.width, nearestSize.height);
                    }
            
                    params.setPictureFormat(ImageFormat.JPEG);
                    params.setPreviewFormat(ImageFormat.NV21);
            params.setJpegQuality(100);
                    params.setRotation(camInstance.imageRotation);
                    camInstance.camera.setParameters(params);
                    camInstance.camera.setDisplayOrientation(camInstance.displayRotation);

                    // Read back so the log shows the values the camera actually holds after
                    // setParameters.
                    params = camInstance.camera.getParameters();

                    logger.debug("new values: rate = {}, quality = {}," +
                                         " pictureFormat = {}, previewFormat = {}",
                            params.getPreviewFrameRate(), params.getJpegQuality(),
                            params.getPictureFormat(), params.getPreviewFormat());
                } catch (RuntimeException e) {
                    logger.error("Camera failed to open: {}", e.getLocalizedMessage());
                    // The opened camera is released before rethrowing, so a failed setup does not
                    // keep the device locked.
                    if (camInstance.camera != null) camInstance.camera.release();
                    throw e;
                }
                break;
            }
        }

        return camInstance;
    }
    
    /**
     *
     * @param width - desired width of the image
     * @param height - desired height of the image
     * @param sizes - list of supported sizes to choose from
     * @return- nearest size to the requested height and width
     */
    protected static Camera.Size getNearestSize(int width, int height, List<Camera.Size> sizes)
    {
        Camera.Size nearest = sizes.get(0);

        for (Camera.Size s : sizes) {
            if (Math.abs(s.width - width) <= Math.abs(nearest.width - width)  && Math.abs(s.height - height) <= Math.abs(nearest.height - height)) {
                nearest = s;
            }
        }

        return nearest;
    }

    /**
     *
     * @param cameraFacing - desired facing for the camera. This should be {@link Camera.CameraInfo#CAMERA_FACING_FRONT} or {@link Camera.CameraInfo#CAMERA_FACING_BACK}
     * @return - the opposite facing of the camera
     */
    public static int getOppositeFacing(int cameraFacing)
    {
        // Any value other than CAMERA_FACING_FRONT maps to CAMERA_FACING_FRONT.
        return (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Returns the camera's preview size, with width and height swapped in portrait orientations.
     * @param context A context used for getting information from the OS.
     * @param camera The camera whose preview size is used
     * @return the preview size oriented to the current screen orientation
     */
    public static Camera.Size getOrientedPreviewSize(Context context, Camera camera)  {
        int screenOrientation = OrientationHelper.getScreenOrientation(context);
        Camera.Size parameters = camera.getParameters().getPreviewSize();
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            // Camera.Size is an inner class, so it must be created through a Camera instance.
            return camera.new Size( parameters.height, parameters.width);
        }
        return parameters;
    }

    /**
     * Return how much the current screen orientation is rotated relative to "natural" orientation.
     * @param context A context used for getting information from the OS.
     * @return the rotation in degrees
     */

    protected static int getRotationDegrees(Context context)
    {
        // Rotation values outside the four Surface constants leave this at 0.
        int rotation = 0;

        int windowRotation =
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getRotation();

        switch (windowRotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        return rotation;
    }

    /**
     * Returns layout parameters for FrameLayout that provide correct aspect ratio for the passed
     * width and height
     * @param size A size that specifies the correct aspect ratio
     * @param width width of container to center the view in
     * @param height height of container to center the view in
     * @return layout params that are correctly sized and centered
     */
    public static ViewGroup.LayoutParams makeAspectRatioParams
    (Camera.Size size, int width, int height)
    {
        // For 640x480 (aspect 1.333) in a 1080x1920 container, w = 2560 exceeds 1080, so the
        // result is 1080x810. In a 1920x1080 container, w = 1440 fits, so the result is 1440x1080.
        double beforeAspect = (float) size.width / size.height;
        int w = (int) Math.round(height * beforeAspect);
        int h = (int) Math.round(width / beforeAspect);

        if (w > width) {
            w = width;
        } else {
            h = height;
        }
    
        return new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
    }
    
    /**
     * Calculates the correct byte buffer size needed for the current preview frame format and size
     * @param camera The camera for which to create the buffer
     * @return a buffer for use with Camera.setPreviewCallbackWithBuffer
     */
    public static byte[] makePreviewCallbackBuffer(Camera camera)
    {
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = params.getPreviewSize();
        // NV21 uses 12 bits per pixel, so a 720x480 preview needs 720 * 480 * 1.5 = 518400 bytes.
        int bitsPerPixel = ImageFormat.getBitsPerPixel(params.getPreviewFormat());
        float bytesPerPixel = (float) bitsPerPixel / 8;
    
        return new byte[(int) (previewSize.width * previewSize.height * bytesPerPixel)];
    }
}
