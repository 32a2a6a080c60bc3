/*
 * Stand-in for Fotoapparat's io.fotoapparat.result.PendingResult (camera library served by no
 * registry): a result the camera thread is still working on.
 */
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class PendingResult<T> {
    private final Future<T> future;
    private final ExecutorService executor;

    public PendingResult(Future<T> future, ExecutorService executor) {
        this.future = future;
        this.executor = executor;
    }

    /**
     * Waits for the result on the camera thread, then hands it to listener on the main thread;
     * a failed result is handed over as null.
     */
    public void whenAvailable(WhenDoneListener<T> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.submit((Callable<Void>) () -> {
            T result;
            try {
                result = future.get();
            } catch (Exception e) {
                result = null;
            }
            T delivered = result;
            main.post(() -> listener.whenDone(delivered));
            return null;
        });
    }
}
