/*
 * Stand-in for the payments web SDK's bridge.BridgeException (no registry serves that SDK): the
 * checked exception a bridge handler throws when it cannot build its answer.
 */
package bridge;

public class BridgeException extends Exception {
    public BridgeException(String message) {
        super(message);
    }

    public BridgeException(String message, Throwable cause) {
        super(message, cause);
    }
}
