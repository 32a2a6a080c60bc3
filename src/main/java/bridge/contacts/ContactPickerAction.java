/*
 * Opens the contact picker once READ_CONTACTS is granted, keeping the bridge, request, callback
 * and context so the picker's result can become a fetchContact call.
 */
package bridge.contacts;

import bridge.BridgeCallback;
import bridge.BridgeRequest;
import bridge.PermissionAction;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenrador.digitalpayments.sdk.contacts.PickContactActivity;

class ContactPickerAction extends PermissionAction {
    final ContactBridge bridge;
    final BridgeCallback callback;
    final BridgeRequest request;
    final Context context;

    ContactPickerAction(ContactBridge bridge, BridgeRequest request, BridgeCallback callback, Context context, BridgeRequest request2, BridgeCallback callback2) {
        super(request, callback);
        this.bridge = bridge;
        this.context = context;
        this.request = request2;
        this.callback = callback2;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent(this.context, PickContactActivity.class);
        // Needed because context need not be an Activity, and starting an activity from another
        // kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiver's Handler uses the main looper, so the pick result arrives on the main
        // thread.
        intent.putExtra("PICK_CONTACT_RESULT_RECEIVER", new ContactPickerResultReceiver(this, new Handler(Looper.getMainLooper())));
        this.context.startActivity(intent);
    }
}
