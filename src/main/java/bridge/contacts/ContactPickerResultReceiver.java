/*
 * Receives the picker's result on the Handler given at construction and passes the parsed contact
 * URI, with the saved request, callback and context, to ContactBridge.fetchContact.
 */
package bridge.contacts;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.zenrador.digitalpayments.sdk.contacts.PickContactActivity;

class ContactPickerResultReceiver extends ResultReceiver {
    final ContactPickerAction action;

    ContactPickerResultReceiver(ContactPickerAction action2, Handler handler) {
        super(handler);
        this.action = action2;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // resultCode is not checked; any failure while reading the URI comes back to the caller as
        // an error response from fetchContact.
        Uri uri = PickContactActivity.parseUri(resultData);
        ContactPickerAction acn = this.action;
        acn.bridge.fetchContact(acn.request, acn.callback, uri, acn.context);
    }
}
