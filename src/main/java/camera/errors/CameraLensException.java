/*
 * Signals that the device has no camera at the requested lens positions.
 */
package camera.errors;

public final class CameraLensException extends CameraException {
    public CameraLensException() {
        super("Device has no camera for the desired lens position(s).");
    }
}
