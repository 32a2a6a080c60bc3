/*
 * Serves contact requests from the bridge: handle checks the action, asks for the READ_CONTACTS
 * permission and, once a PermissionAction's onPermissionGranted runs, reads contacts through a
 * lazily created ContactReader on a new background thread. "pickContact" goes through a picker
 * screen (ContactPickerAction and its result receiver) and ends in fetchContact with the chosen
 * URI, while "getContacts" goes straight to fetchContacts. Each fetch ends in one
 * callback.onResponse call, carrying either the reader's JSON or a BRIDGE_EXECUTION_FAILED error,
 * and that call is made from the worker thread.
 */
package bridge.contacts;

import bridge.BridgeCallback;
import bridge.BridgeError;
import bridge.BridgeErrorCode;
import bridge.BridgeException;
import bridge.BridgeHandler;
import bridge.BridgeRequest;
import bridge.BridgeResponse;
import bridge.PermissionAction;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

public class ContactBridge extends BridgeHandler {
    private ContactReader contactReader;
    /**
     * Passed unchanged to every requestPermission call; this class does not read it otherwise.
     */
    private boolean enabled;

    public ContactBridge(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBridgeName() {
        return "deviceContactBridge";
    }

    /**
     * Package-private so ContactPickerResultReceiver can call it after a pick; the content query
     * runs on a fresh thread rather than the caller's, which for the receiver is the main looper.
     */
    final void fetchContact(BridgeRequest request, BridgeCallback callback, Uri uri, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (contactReader == null) contactReader = new ContactReader();
                BridgeResponse resp;
                try {
                    JSONObject result = contactReader.getContact(uri, context);
                    resp = new BridgeResponse(request.getId(), result, request.getCallbackId());
                } catch (BridgeException ex) {
                    BridgeError err = BridgeError.create(BridgeErrorCode.BRIDGE_EXECUTION_FAILED, ex);
                    resp = new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, err);
                } catch (Exception ex) {
                    // Anything else, such as a runtime error from the content provider, is logged
                    // before being wrapped the same way, so the callback is still answered.
                    Log.e("Examplepay Kit Pick Contact", "Unexpected Exception", ex);
                    BridgeError err = BridgeError.create(BridgeErrorCode.BRIDGE_EXECUTION_FAILED, ex);
                    resp = new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, err);
                }
                // Runs once on every path, since each branch above assigns resp.
                callback.onResponse(resp);
            }
        }).start();
    }

    @Override
    public void handle(final BridgeRequest request, final BridgeCallback callback, final Context context) {
        String action = request.getAction();
        // Any action other than the two below gets a BRIDGE_EXECUTION_FAILED error response.
        switch (action) {
            case "pickContact":
                // request and callback are passed twice: the first pair goes to the
                // PermissionAction base, the second to the fields the picker result later reads.
                PermissionAction pickContactAction = new ContactPickerAction(this, request, callback, context, request, callback);
                requestPermission("android.permission.READ_CONTACTS", pickContactAction, context, enabled);
                break;
            case "getContacts":
                // Anonymous action that skips the picker and reads the whole address book once
                // permission is granted.
                PermissionAction getContactsAction = new PermissionAction(request, callback) {
                    @Override
                    public void onPermissionGranted() {
                        fetchContacts(request, callback, context);
                    }
                };
                requestPermission("android.permission.READ_CONTACTS", getContactsAction, context, enabled);
                break;
            default:
                BridgeError err = BridgeError.create(BridgeErrorCode.BRIDGE_EXECUTION_FAILED, new IllegalArgumentException("Unsupported action: " + action));
                callback.onResponse(new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, err));
                break;
        }
    }

    private void fetchContacts(BridgeRequest request, BridgeCallback callback, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (contactReader == null) contactReader = new ContactReader();
                BridgeResponse resp;
                try {
                    JSONObject result = contactReader.getAllContacts(context);
                    resp = new BridgeResponse(request.getId(), result, request.getCallbackId());
                } catch (BridgeException ex) {
                    BridgeError err = BridgeError.create(BridgeErrorCode.BRIDGE_EXECUTION_FAILED, ex);
                    resp = new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, err);
                } catch (Exception ex) {
                    Log.e("Examplepay Kit Get Contacts", "Unexpected Exception", ex);
                    BridgeError err = BridgeError.create(BridgeErrorCode.BRIDGE_EXECUTION_FAILED, ex);
                    resp = new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, err);
                }
                callback.onResponse(resp);
            }
        }).start();
    }
}
