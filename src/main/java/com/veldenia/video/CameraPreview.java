package com.veldenia.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A SurfaceView that shows the preview of the camera given to setCamera. The camera is opened,
 * configured and started by its owner (see CameraFragment); this view only hands it its surface,
 * as soon as both exist. setCamera(null, null) detaches the camera before it is released.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    private static Logger logger = LoggerFactory.getLogger(CameraPreview.class);

    protected Camera _camera;
    protected Camera.CameraInfo _info;
    protected boolean _surfaceReady = false;

    public CameraPreview(Context context)
    {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Sets the camera whose preview is shown here, or detaches the current one when camera is null.
     * Must be called on the UI thread.
     */
    public void setCamera(Camera camera, Camera.CameraInfo info)
    {
        if (_camera != null && _camera != camera) setDisplay(_camera, null);
        _camera = camera;
        _info = info;
        if (_camera != null && _surfaceReady) setDisplay(_camera, getHolder());
    }

    protected void setDisplay(Camera camera, SurfaceHolder holder)
    {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            logger.error("setPreviewDisplay failed: {}", e.getLocalizedMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        _surfaceReady = true;
        if (_camera != null) setDisplay(_camera, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        _surfaceReady = false;
        if (_camera != null) setDisplay(_camera, null);
    }
}
