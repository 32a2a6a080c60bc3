package com.veldenia.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veldenia.vvutils.R;

/**
 * A Fragment to display live camera preview and provide preview frame callback to
 * interested parties.
 */
public class CameraFragment extends CameraBaseFragment implements Camera.PreviewCallback
{
    protected Camera.Parameters _params;
    protected CameraFactory.CameraInstance _camera;
    protected CameraPreview _preview;
    protected byte[] _previewBuffer;
    protected int _cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Requested preview size; getNearestSize picks the supported size actually used.
     */
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 480;
    private static final int DEFAULT_CAMERA_FACING = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private static final String[] PERMS = {Manifest.permission.CAMERA};

    /**
     * Implement to do the actual work involved with a preview frame
     * @param data Raw frame data in the format set with call to setPreviewFormat
     * @param camera Camera that generated the frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // this is needed to use preview frame callback (it's how double buffering explicit synch
        // is done)
        if (_camera != null) _camera.camera.addCallbackBuffer(_previewBuffer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // onResume runs on the UI thread, so this assignment completes before the setupViews
        // runnable posted by startCamera can run.
        _preview = (CameraPreview) getView().findViewById(R.id.camera_view);
    }

    /**
     * Target method for runOnUiThread in startCamera
     */
    protected void setupViews()
    {
        // Runs on the UI thread. The view's current width and height are the container the preview
        // is fitted into.
        _preview.setCamera(_camera.camera, _camera.info);

        ViewGroup.LayoutParams params = CameraFactory.makeAspectRatioParams(getOrientedSize(),
                _preview.getWidth(), _preview.getHeight());
        // Only width and height are copied; the view keeps its own layout params object.
        _preview.getLayoutParams().height = params.height;
        _preview.getLayoutParams().width = params.width;
    }
    
    int[] getPermissionGrantResults(String[] permissions)
    {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(getActivity(), permissions[i]);
        }
        
        return results;
    }
    
    boolean hasPermissions(int[] grantResults)
    {
        boolean permit = true;
        // An empty result array counts as all granted.
        for (int i : grantResults) permit &= (i == PackageManager.PERMISSION_GRANTED);
        return permit;
    }

    /**
     * Opens the camera and starts the preview with this object as the buffered preview
     * callback, then sets up the preview view on the UI thread. Requests the camera
     * permission if it has not been granted.
     */
    @Override
    protected void startCamera()
    {
        String[] permissions = PERMS;
        // Runs on the worker thread. Without permission, the camera is not opened and only a
        // request with code 0 is made.
        if ( hasPermissions(getPermissionGrantResults(permissions)) ) {
            try {
            super.startCamera();
                _camera = CameraFactory.getCameraInstance(getActivity(), getCameraFacing(),
                DEFAULT_WIDTH, DEFAULT_HEIGHT);
        
                // With-buffer callbacks deliver frames only into queued buffers, so one buffer is
                // queued before preview starts. onPreviewFrame re-queues it after each frame.
                _previewBuffer = CameraFactory.makePreviewCallbackBuffer(_camera.camera);
                _camera.camera.addCallbackBuffer(_previewBuffer);
                _camera.camera.setPreviewCallbackWithBuffer(this);
                _camera.camera.startPreview();
                _params = _camera.camera.getParameters();
        
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // stopCamera may have run on the worker and cleared _camera before this
                        // runnable reaches the UI thread.
                        if (_camera != null) {
                            setupViews();
                        }
                    }
                });
            } catch (final RuntimeException e) {
                // camera open failed
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(e.getClass().getSimpleName())
                                .setMessage(e.getMessage())
                                .setPositiveButton(android.R.string.ok, null)
                                .create()
                                .show();
                    }
                });
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), permissions, 0);
        }
    }
    
    @Override
    protected void asyncStopCamera()
    {
        //release preview view
        _preview.setCamera(null, null);
        // The preview view is detached on the UI thread before the stop is posted to the worker.
        super.asyncStopCamera();
    }

    /**
     * Implement to stop doing any preview work when the camera is stopped.
     */
    @Override
    protected void stopCamera()
    {
        // _camera is null when start failed or permission was missing. In that case only the
        // looper is quit.
        if (_camera != null) {
            // Preview is stopped before release, and the fields are cleared so later UI runnables
            // see no camera.
            _camera.camera.stopPreview();
            _camera.camera.release();
            _camera = null;
            _params = null;
            _previewBuffer = null;
        }
        super.stopCamera();
    }

    /**
     *
     * @return a Size() with the height and width of the camera preview with respect to current phone orientation
     */
    protected Camera.Size getOrientedSize() {
        return CameraFactory.getOrientedPreviewSize(getActivity(), _camera.camera);
    }

    /**
     *
     * @return LayoutParams for the CameraView incorporating the size and rotation of the camera
     */
    protected ViewGroup.LayoutParams getCameraLayoutParams() {
        return _preview.getLayoutParams();
    }

    /**
     *
     * @return A matrix to translate between raw camera coordinates and view coordinates
     */
    protected Matrix getCameraOverlayMatrix()
    {
        Camera.Size size = getOrientedSize();
        ViewGroup.LayoutParams params = getCameraLayoutParams();

        Matrix matrix = new Matrix();
        // Maps x to params.width - x * scaleX, which mirrors horizontally. For a 480x720 preview
        // in a 540x810 view, x = 0 maps to 540, x = 480 maps to 0, and y is scaled by 1.125.
        matrix.setScale
                (-(float) params.width / size.width, (float) params.height / size.height);
        matrix.postTranslate(params.width, 0);

        return matrix;
    }

    public int getCameraFacing() {
        return _cameraFacing;
    }
}
