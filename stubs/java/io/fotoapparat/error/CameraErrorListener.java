/*
 * Stand-in for Fotoapparat's io.fotoapparat.error.CameraErrorListener (camera library served by
 * no registry): receives camera failures on the main thread.
 */
package io.fotoapparat.error;

import io.fotoapparat.exception.camera.CameraException;

public interface CameraErrorListener {
    void onError(CameraException e);
}
