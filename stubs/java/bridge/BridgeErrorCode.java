/*
 * Stand-in for the payments web SDK's bridge.BridgeErrorCode (no registry serves that SDK): the
 * error codes this stand-in sends back to the web page.
 */
package bridge;

public enum BridgeErrorCode {
    /** The handler failed while running the action. */
    BRIDGE_EXECUTION_FAILED,
    /** The permission the action needs was not granted, or the bridge may not ask for it. */
    PERMISSION_DENIED,
    /** No handler is registered under the requested bridge name. */
    BRIDGE_NOT_FOUND,
    /** The message from the page was not a valid request. */
    INVALID_REQUEST
}
