/*
 * Prints an image that arrives as a base64 data URL in an intent extra, using PrintHelper.
 * onCreate cleans the string and decodes it to a bitmap, then passes it to the print framework,
 * but only when a ResultReceiver extra is present. The receiver is used only as that gate and is
 * never sent a result. On Android 10 and above, a lifecycle callback tracks resumes through
 * resumedOnce and leaves the activity the second time it is resumed.
 */
package com.zenrador.digitalpayments.sdk.imaging;

import androidx.print.PrintHelper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Prints a base64-encoded image passed in the intent extras and goes back
 * once the activity is resumed a second time.
 */
public class PrintContentActivity extends Activity {

    /**
     * Shared with the lifecycle callback: false until the first resume, after which any further
     * resume closes the activity.
     */
    private boolean resumedOnce = false;

    private void printQrCode(Activity activity, String qrCodeContent) {

        PrintHelper posService = new PrintHelper(activity);
        // Mode 1 is PrintHelper's fit mode, which scales the whole image to fit on the page.
        posService.setScaleMode(1);

        // An empty string decodes to zero bytes, and BitmapFactory then returns null because there
        // is no image to read.
        byte[] decodedString = Base64.decode(qrCodeContent, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        posService.printBitmap("print QR code", decodedByte);
    }

    private ResultReceiver getResultReceiver() {

        ResultReceiver receiver;
        if (Build.VERSION.SDK_INT >= 33) {
            receiver = getIntent().getParcelableExtra("PRINT_CONTENT_RESULT_RECEIVER_NAME", ResultReceiver.class);
        } else {
            receiver = getIntent().getParcelableExtra("PRINT_CONTENT_RESULT_RECEIVER_NAME");
        }

        return receiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without a receiver nothing is printed, yet the resume callback below is still
        // registered.
        if (getResultReceiver() != null) {
            // Stays empty unless the extra exists and mentions both "image/png" and "base64".
            String qrCodeContent = "";
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("PRINT_CONTENT_REQUEST_PARAM")) {
                String returnedDataDirty = extras.getString("PRINT_CONTENT_REQUEST_PARAM");
                // For example, "data:image/png;base64,iVBOR…" passes both checks and has its
                // prefix removed, leaving "iVBOR…". A string that mentions only image/jpeg fails
                // the png check and prints from an empty string.
                if (!TextUtils.isEmpty(returnedDataDirty) &&
                        returnedDataDirty.contains("image/png") &&
                        returnedDataDirty.contains("base64"))
                    qrCodeContent = returnedDataDirty.replace("data:image/png;base64,", "").replace("data:image/jpeg;base64,", "");
            }
            printQrCode(this, qrCodeContent);
        }

        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so older devices
        // never close the activity automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                // The print UI opened by printBitmap covers this activity, so a second resume
                // means the user has come back from it.
                @Override
                public void onActivityResumed(Activity activity) {
                    // The first resume is the initial one; any later resume closes the activity.
                    if (!resumedOnce)
                        resumedOnce = true;
                    else
                        onBackPressed();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }
}
