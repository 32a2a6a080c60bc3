/*
 * Stand-in for the payments web SDK's camera.errors.CameraException (no registry serves that SDK):
 * the base of its camera errors, such as CameraLensException.
 */
package camera.errors;

public class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
