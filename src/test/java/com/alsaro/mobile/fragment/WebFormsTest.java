/*
 * Opens the Rates web form and calls its WebView clients directly through Robolectric shadows. It
 * covers the view client's handling of plain, overlay and tel: links, then the chrome client's
 * file chooser for documents and images, including a denied permission. link and accepting build
 * minimal request and chooser parameter objects, so the clients can be called without a real page.
 * One callback is shared by every chooser call and records what each one hands back to the page.
 */
package com.alsaro.mobile.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alsaro.mobile.R;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class WebFormsTest {

    /** Job 6: a web form's links routed by CUAWebViewClient and its file chooser answered through CUAWebChromeClient, also when the user denies access. */
    @Test
    public void webFormRoutesLinksAndAnswersFileChooser() {
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs().tap("Rates");
            assertTrue(app.screen() instanceof FragWebform);
            WebView web = app.screen().requireView().findViewById(R.id.webview);
            // The form's content comes from the local server on port 8480.
            assertEquals("http://127.0.0.1:8480/web/rates.html", shadowOf(web).getLastLoadedUrl());

            // A plain link loads in place; a wv=1 link opens a web form overlay; a tel: link goes to the dialer.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://127.0.0.1:8480/web/privacy.html")));
            // The client returns true and loads the link itself, so the WebView's last URL becomes
            // the privacy page.
            assertEquals("http://127.0.0.1:8480/web/privacy.html", shadowOf(web).getLastLoadedUrl());
            // A wv=1 link is not loaded in place. After settling, a new FragWebform sits in the
            // overlay container, and its CONTENT_URL no longer carries the wv parameter.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://127.0.0.1:8480/web/accessibility.html?wv=1"));
            app.settle();
            Fragment overlay = app.activity().getSupportFragmentManager().findFragmentById(R.id.frag_overlay);
            assertTrue(overlay instanceof FragWebform);
            assertEquals("http://127.0.0.1:8480/web/accessibility.html", overlay.requireArguments().getString("CONTENT_URL"));
            // A tel: link starts a dial intent instead of loading a page.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("tel:8005550100"));
            assertEquals(Intent.ACTION_DIAL, app.startedActivity().getAction());

            // A page asking for a document gets the content picker for text; the picked file goes back to the page.
            Uri[][] picked = new Uri[1][];
            // The callback writes into a one-slot array because a lambda can only capture
            // effectively final locals.
            ValueCallback<Uri[]> callback = value -> picked[0] = value;
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, accepting(".pdf")));
            ShadowActivity.IntentForResult chooser = shadowOf((Activity) app.activity()).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
            assertEquals("text/*", chooser.intent.getType());
            Uri file = Uri.parse("content://documents/itinerary.pdf");
            // Answering the picker with RESULT_OK and a data URI delivers that single URI to the
            // page's callback.
            shadowOf((Activity) app.activity()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
            assertArrayEquals(new Uri[] {file}, picked[0]);

            // A page asking for an image lets the user choose camera or library.
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, accepting(".jpg"));
            // An image accept type shows a choice dialog instead of starting a picker.
            assertTrue(app.shows("Take Picture"));
            assertTrue(app.shows("Photo Library"));

            // Denying the library permission answers the page with nothing, so its file input works again.
            picked[0] = new Uri[0];
            // picked was preset to a non-null empty array, so the null checked below can only come
            // from the denial path.
            app.tap("Photo Library");
            ShadowActivity.PermissionsRequest request = shadowOf((Activity) app.activity()).getLastRequestedPermission();
            // Reports the pending permission request as denied back through the activity.
            app.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(picked[0]);
        }
    }

    /**
     * Builds a main-frame GET request with a user gesture. Only the URL varies between calls, and
     * every other field is fixed.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Builds single-file open parameters with one accept type and no title, filename hint or
     * capture.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }
}
