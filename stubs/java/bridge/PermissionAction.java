/*
 * Stand-in for the payments web SDK's bridge.PermissionAction (no registry serves that SDK): the
 * work a bridge action runs once the Android permission it needs is granted. When the permission
 * is refused, the request is answered with a PERMISSION_DENIED error.
 */
package bridge;

public abstract class PermissionAction {
    private final BridgeRequest request;
    private final BridgeCallback callback;

    public PermissionAction(BridgeRequest request, BridgeCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public abstract void onPermissionGranted();

    public void onPermissionDenied() {
        BridgeError error = BridgeError.create(BridgeErrorCode.PERMISSION_DENIED, new BridgeException("Permission denied"));
        callback.onResponse(new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, error));
    }
}
