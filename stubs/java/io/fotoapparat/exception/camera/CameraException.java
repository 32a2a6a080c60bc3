/*
 * Stand-in for Fotoapparat's io.fotoapparat.exception.camera.CameraException (camera library
 * served by no registry): a failure of the camera, reported to the error callback.
 */
package io.fotoapparat.exception.camera;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }

    public CameraException(String message, Throwable cause) {
        super(message, cause);
    }
}
