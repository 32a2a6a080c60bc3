/*
 * Stand-in for Fotoapparat's io.fotoapparat.result.PhotoResult (camera library served by no
 * registry): the photo of one takePicture, as a bitmap once it is ready.
 */
package io.fotoapparat.result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class PhotoResult {
    private final Future<BitmapPhoto> photo;
    private final ExecutorService executor;

    public PhotoResult(Future<BitmapPhoto> photo, ExecutorService executor) {
        this.photo = photo;
        this.executor = executor;
    }

    /** Null when the camera could not take the picture. */
    public PendingResult<BitmapPhoto> toBitmap() {
        return new PendingResult<>(photo, executor);
    }
}
