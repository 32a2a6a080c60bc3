// Stand-in for the face SDK's module.Analyzer base (part of the vendor face engine that no registry
// serves): the analyzer contract, and a worker thread per analyzer that takes queued frames, runs
// analyze(YUV, Bundle) on them and reports each non-null result to the frame's callback.
package com.qualevik.sdk.face.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.face.YUV;

import java.util.concurrent.LinkedBlockingDeque;

public abstract class Analyzer {

    public interface AnalyzerCallback {
        void onAnalysisComplete(String name, Bundle result, YUV yuv);
    }

    private static final class Job {
        final YUV yuv;
        final Bundle config;
        final AnalyzerCallback callback;

        Job(YUV yuv, Bundle config, AnalyzerCallback callback) {
            this.yuv = yuv;
            this.config = config;
            this.callback = callback;
        }
    }

    /**
     * Frames waiting for the worker. When it is full the oldest frame is dropped.
     */
    protected final LinkedBlockingDeque<Object> queue = new LinkedBlockingDeque<>();

    private Thread worker;
    private int frameCount = 0;

    public abstract String getName();

    public abstract Bundle analyze(YUV yuv, Bundle config);

    public abstract void analyze(YUV yuv, Bundle config, AnalyzerCallback callback);

    public abstract void onConfigurationChanged(Bundle config);

    public abstract void onImageSizeChanged(int width, int height);

    /**
     * A still image; analyzers that have no still-image analysis report nothing.
     */
    public Bundle analyze(Bitmap bitmap) {
        return new Bundle();
    }

    public Bundle analyze(YUV yuv) {
        return analyze(yuv, new Bundle());
    }

    /**
     * Whether the engine module this analyzer needs is present.
     */
    public boolean hasModule() {
        return true;
    }

    protected void showModuleNotFoundMessage(Context context) {
        Log.e("DAON", getName() + ": the module this analyzer needs is not available");
    }

    protected void startAnalyzer(YUV yuv, Bundle config, AnalyzerCallback callback) {
        startAnalyzer(yuv, config, 2, 0, callback);
    }

    /**
     * Queues a frame for the worker thread, which is started on first use.
     * @param maxQueued Frames that may wait at once.
     * @param skipFrames Frames passed over between two queued ones.
     */
    protected synchronized void startAnalyzer(YUV yuv, Bundle config, int maxQueued, int skipFrames, AnalyzerCallback callback) {
        if (frameCount++ % (skipFrames + 1) != 0) {
            return;
        }
        while (queue.size() >= Math.max(1, maxQueued)) {
            queue.pollFirst();
        }
        queue.offerLast(new Job(yuv, config, callback));
        if (worker == null) {
            worker = new Thread(this::work, "analyzer-" + getName());
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void work() {
        while (!Thread.currentThread().isInterrupted()) {
            Object next;
            try {
                next = queue.takeFirst();
            } catch (InterruptedException e) {
                return;
            }
            Job job = (Job) next;
            Bundle result = analyze(job.yuv, job.config);
            if (result != null && job.callback != null) {
                job.callback.onAnalysisComplete(getName(), result, job.yuv);
            }
        }
    }

    /**
     * Ends the worker, drops waiting frames and lets the analyzer release what it holds.
     */
    public void stop() {
        synchronized (this) {
            if (worker != null) {
                worker.interrupt();
                worker = null;
            }
            queue.clear();
            frameCount = 0;
        }
        onAnalysisStopped();
    }

    protected void onAnalysisStopped() {
    }
}
