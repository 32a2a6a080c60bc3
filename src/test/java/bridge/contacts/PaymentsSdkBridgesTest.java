/*
 * Drives the signed-in app to the payments single sign-on web page and then acts as the page. It
 * posts two JSON bridge messages straight to the JavaScript interface registered as "SdkBridge".
 * The contact request must start the SDK picker activity, which then starts a system ACTION_PICK.
 * The test answers that pick with a contact URI, and the nested PhoneContacts provider, registered
 * under the contacts authority, serves the rows that get read. The print request must carry the
 * page's embedded PNG data URI unchanged to the print activity. For each request, answer waits
 * until the script the app evaluates in the WebView carries that request's id.
 */
package bridge.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.zelle.FragZelleSso;
import com.zenrador.digitalpayments.sdk.contacts.PickContactActivity;
import com.zenrador.digitalpayments.sdk.imaging.PrintContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PaymentsSdkBridgesTest {

    /**
     * Job 26: on the Zelle SSO page the payments SDK's "Pay a contact" picks a phone contact
     * (PickContactActivity, ContactReader) and "Print my QR code" hands the page's image to
     * PrintContentActivity; each answer goes back to the page. The page's script is posted here
     * as its buttons post it, since a WebView runs no script on this host.
     */
    @Test
    public void pageReachesContactPickerAndPrint() throws Exception {
        // The driver is closed when the try block ends, even when an assertion fails first.
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            app.tap("Move Money").tap("Send with Zelle").tap("face_zelle");
            assertTrue(app.screen() instanceof FragZelleSso);
            // The shadow of the SSO screen's webkit view records the HTML it loaded, the script
            // evaluated on it and the JavaScript interfaces registered on it.
            ShadowWebView page = shadowOf((WebView) app.screen().requireView().findViewById(R.id.webkit));
            // The loaded HTML is kept so the print step can cut the page's image out of it.
            String html = page.getLastLoadDataWithBaseURL().data;
            Object sdkBridge = page.getJavascriptInterface("SdkBridge");

            shadowOf(app.activity().getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
            // The answer echoes "id", and answer() matches on it; "bridge" and "action" pick the
            // handler, and an empty params object is enough for a pick.
            post(app, sdkBridge, "{\"bridge\":\"deviceContactBridge\",\"action\":\"pickContact\",\"id\":\"r1\",\"callbackId\":\"c1\",\"params\":{}}");
            Intent toPicker = app.startedActivity();
            assertEquals(PickContactActivity.class.getName(), toPicker.getComponent().getClassName());
            // setup() takes the picker through create, start and resume with the app's intent, and
            // during those steps the picker must start ACTION_PICK for a result.
            ActivityController<PickContactActivity> pickerController = Robolectric.buildActivity(PickContactActivity.class, toPicker).setup();
            Intent pick = shadowOf(pickerController.get()).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Turning the phone while the contacts app is up keeps that one picker.
            Activity picker = pickerController.recreate().get();
            // This drains every result-started intent queued after the recreate, so a second
            // ACTION_PICK from the recreated picker fails here.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(picker).getNextStartedActivityForResult()) != null; ) {
                assertNotEquals(Intent.ACTION_PICK, started.intent.getAction());
            }
            // The contacts app's answer comes back with RESULT_OK and contact 42, the same id the
            // provider reports for _id and contact_id.
            shadowOf(picker).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/42")));
            // The r1 answer must carry the name, phone and email that the provider builds for that
            // contact.
            String answer = answer(app, page, "r1");
            assertTrue(answer, answer.contains("\"name\":\"Dana Diaz\"") && answer.contains("(616) 555-0199")
                    && answer.contains("dana@example.com"));

            // The image runs from the data-URI prefix up to the next single quote, so the HTML
            // must quote it with single quotes; if the prefix is absent, indexOf gives -1 and
            // substring throws.
            String image = html.substring(html.indexOf("data:image/png;base64,"), html.indexOf('\'', html.indexOf("data:image/png;base64,")));
            // The data URI is pasted raw into the JSON string, which holds only because the prefix
            // and base64 characters contain no quote or backslash.
            post(app, sdkBridge, "{\"bridge\":\"devicePrintBridge\",\"action\":\"printContent\",\"id\":\"r2\",\"callbackId\":\"c2\",\"params\":{\"content\":\"" + image + "\"}}");
            Intent toPrint = app.startedActivity();
            assertEquals(PrintContentActivity.class.getName(), toPrint.getComponent().getClassName());
            // The print intent must carry the exact string the page sent, not a re-encoded copy.
            assertEquals(image, toPrint.getStringExtra("PRINT_CONTENT_REQUEST_PARAM"));
            assertTrue(answer(app, page, "r2").contains("\"success\":true"));
        }
    }

    private static void post(AppDriver app, Object sdkBridge, String message) throws Exception {
        // getMethod finds only public methods taking exactly one String; if there is none,
        // NoSuchMethodException propagates and fails the test.
        java.lang.reflect.Method postMessage = sdkBridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);        // the page calls it through the JavaScript interface
        postMessage.invoke(sdkBridge, message);
        // Settling after every post means callers read the started activity only after the driver
        // has settled.
        app.settle();
    }

    /** The bridge answer the app passed to the page's onSdkBridgeResponse for the given request. */
    private static String answer(AppDriver app, ShadowWebView page, String id) {
        // Only the last evaluated script is visible, so an answer that later script overwrites is
        // missed; the loop gives up after 50 settles.
        for (int i = 0; i < 50; i++) {
            String js = page.getLastEvaluatedJavascript();
            if (js != null && js.contains("\"id\":\"" + id + "\"")) {
                return js;
            }
            app.settle();
        }
        // On timeout, String.valueOf turns a missing script into "null", so the caller's contains
        // check fails with that text as its message instead of throwing.
        return String.valueOf(page.getLastEvaluatedJavascript());
    }

    /** The phone's contacts: one person with a mobile number and an email address. */
    public static final class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns, so projection must be non-null; the
            // row length and names come from it.
            MatrixCursor rows = new MatrixCursor(projection);
            String path = uri.getPath();
            // Photo lookups get a cursor with no rows, so the contact has no picture.
            if (path.endsWith("/photo")) {
                return rows;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Each requested column is filled by name: both id columns give 42, and data1 is
                // the phone number on paths containing "phones" and the email otherwise. Any other
                // column stays null.
                switch (projection[i]) {
                    case "_id": case "contact_id": row[i] = "42"; break;
                    case "display_name": row[i] = "Dana Diaz"; break;
                    case "data1": row[i] = path.contains("phones") ? "(616) 555-0199" : "dana@example.com"; break;
                    case "data2": row[i] = "2"; break;
                    default: row[i] = null;
                }
            }
            rows.addRow(row);
            return rows;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change nothing
         * and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
