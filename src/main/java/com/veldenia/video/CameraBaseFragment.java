/*
 * Runs camera start and stop work on a worker HandlerThread that is created on each resume and
 * ended on each pause, leaving subclasses to override startCamera and stopCamera.
 */
package com.veldenia.video;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.Fragment;

abstract public class CameraBaseFragment extends Fragment
{
    protected HandlerThread _workerThread;
    protected Handler _workerHandler;

    @Override
    public void onPause()
    {
        super.onPause();
        asyncStopCamera();

        try {
            // Blocks the UI thread until the worker's looper quits, which happens only when the
            // base stopCamera runs; an override that skips super.stopCamera leaves this join
            // waiting.
            _workerThread.join();
        } catch (InterruptedException e) {
            // continue if interrupted while blocking on stopCamera()
        }
    }

    protected void asyncStopCamera()
    {
        _workerHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraBaseFragment.this.stopCamera();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        asyncStartCamera();
    }

    protected void asyncStartCamera()
    {
        try {
            // create a thread to do the actual camera grabbing work.
            _workerThread = new HandlerThread(this.getClass().getSimpleName() + "Worker");
            _workerThread.start();
            // Bound to the new worker's looper, so posted runnables run there in order.
            _workerHandler = new Handler(_workerThread.getLooper());

            _workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraBaseFragment.this.startCamera();
                }
            });
        } catch (Exception e) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(e.getClass().getSimpleName())
                    .setMessage(e.getMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }

    protected void startCamera() {}

    protected void stopCamera() {
        // Dropping pending posts first discards a startCamera that has not yet run.
        _workerHandler.removeCallbacksAndMessages(null);
        _workerHandler.getLooper().quit();
    }
}
