/*
 * Launches the system contact picker from an activity with no UI of its own and hands the chosen
 * contact back to the caller through a ResultReceiver passed in the launching intent. onCreate
 * starts the picker and onActivityResult forwards the chosen contact URI as a string extra. The
 * activity then closes itself without animation, and callers read the URI back with parseUri.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;

public class PickContactActivity extends Activity {
    /**
     * Reads the "uri" string that sendResult adds to the extras before they reach the receiver.
     */
    public static Uri parseUri(Bundle bundle) {
        return Uri.parse(bundle.getString("uri"));
    }

    private ResultReceiver getResultReceiver() {

        ResultReceiver receiver;
        // API 33 and above use the type-checked overload, and older levels fall back to the
        // untyped one.
        if (Build.VERSION.SDK_INT >= 33) {
            receiver = getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER", ResultReceiver.class);
        } else {
            receiver = getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER");
        }

        return receiver;
    }

    private void sendResult(int resultCode, Intent data) {
        ResultReceiver receiver = getResultReceiver();
        // A result with no data URI sends nothing, so the receiver only ever hears about an actual
        // contact choice.
        if (data.getData() != null) {
            data.putExtra("uri", data.getData().toString());
            receiver.send(resultCode, data.getExtras());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick sends nothing, but the activity still finishes so it never stays on
        // screen.
        if (resultCode == RESULT_OK)
            sendResult(resultCode, data);

        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contact picker is launched only on first creation and when a receiver was passed in.
        if (savedInstanceState == null && getResultReceiver() != null)
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
    }
}
