// Stand-in for the face SDK's CameraView (part of the vendor face engine that no registry serves): a
// SurfaceView that runs the platform camera's preview (the front camera when there is one) in NV21 and
// hands each frame to a buffer callback.
package com.qualevik.sdk.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private static final int FRAME_BUFFERS = 3;

    private Camera camera;
    private Camera.Size size;
    private Camera.PreviewCallback previewCallback;
    private boolean surfaceReady = false;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * The id of the front camera, or 0 when there is none.
     */
    static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return 0;
    }

    /**
     * How far the front camera's image is turned from the device's natural orientation; 270, as
     * front cameras are usually mounted, when the camera does not say.
     */
    static int frontCameraOrientation() {
        if (Camera.getNumberOfCameras() == 0) {
            return 270;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(frontCameraId(), info);
        return info.orientation;
    }

    /**
     * Opens the camera and starts its preview at the supported size nearest the one asked for.
     * @return The preview size the frames will have.
     */
    public Camera.Size start(Activity activity, int width, int height) throws IOException {
        stop();
        int id = frontCameraId();
        camera = Camera.getNumberOfCameras() > 0 ? Camera.open(id) : Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        size = nearest(parameters.getSupportedPreviewSizes(), width, height);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        } else {
            size = parameters.getPreviewSize();
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(displayOrientation(activity, id));
        if (previewCallback != null) {
            attachCallback();
        }
        if (surfaceReady || getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            startPreview();
        }
        return size;
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                long diff = Math.abs((long) s.width * s.height - (long) width * height)
                        + Math.abs(s.width - width) + Math.abs(s.height - height);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = s;
                }
            }
        }
        return best;
    }

    private static int displayOrientation(Activity activity, int id) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (Camera.getNumberOfCameras() == 0) {
            return (360 - (270 + degrees) % 360) % 360;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so its turn is taken the other way.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            throw new IllegalStateException("Camera preview could not start", e);
        }
    }

    private void attachCallback() {
        camera.setPreviewCallbackWithBuffer(previewCallback);
        if (previewCallback != null && size != null) {
            int bytes = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            for (int i = 0; i < FRAME_BUFFERS; i++) {
                camera.addCallbackBuffer(new byte[bytes]);
            }
        }
    }

    /**
     * Frames go to the callback in buffers that must be handed back with addPreviewFrameBuffer;
     * null stops the frames.
     */
    public void setPreviewFrameCallbackWithBuffer(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            attachCallback();
        }
    }

    public void addPreviewFrameBuffer(byte[] buffer) {
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
