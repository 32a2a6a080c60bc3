/*
 * Routes a WebView's navigation and load events for the app: every link the page follows goes
 * through cuaShouldOverrideUrlLoading, which opens it as a webform overlay, hands it to another
 * app by scheme, or loads it back into the same WebView. Load results leave through two handlers
 * given to the constructor. The page-finished handler is told each finished URL with 200, and the
 * error handler is told the failing URL with -1 for network or SSL failures or the real status for
 * HTTP errors. Error callbacks for sub-resources are filtered out by comparing the failing URL
 * with the view's original URL.
 */
package com.alsaro.mobile.webclient;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.fragment.WebViewUrlHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URLDecoder;

public class CUAWebViewClient extends WebViewClient {
    /**
     * Receives onFinish(url, 200) when a page finishes; it is set from the constructor's third
     * argument.
     */
    private WebViewUrlHandler _webViewUrlHandler;
    /**
     * Receives failures for the main page and for SSL errors; when null, no errors are reported at
     * all.
     */
    private WebViewUrlHandler webViewErrorHandler;
    /**
     * Host activity used to show overlays, start external intents, read strings and build dialogs.
     */
    private ActivityNavigationBase _activity;

    /**
     * When true, maps links offer to copy the address to the clipboard instead of opening
     * directions.
     */
    private boolean _disableMapsLink = false;

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        String thisSiteUrl = view.getOriginalUrl();
        // This can fire for path fetch failures on sites that are otherwise successfully loaded. We only
        // want to handle the main site URL that's being loaded.
        if ((webViewErrorHandler != null) && ((thisSiteUrl == null) || failingUrl.equals(thisSiteUrl))) {
            // No HTTP status exists for this kind of failure, so -1 is reported in its place.
            webViewErrorHandler.onFinish(failingUrl, -1);
        }
    }

    /**
     * API 23+ form of the same check; the failing URL comes from the request instead of a
     * parameter, otherwise it behaves like the older overload.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
        String failingUrl = request.getUrl().toString();
        String thisSiteUrl = view.getOriginalUrl();
        // This can fire for path fetch failures on sites that are otherwise successfully loaded. We only
        // want to handle the main site URL that's being loaded.
        if ((webViewErrorHandler != null) && ((thisSiteUrl == null) || failingUrl.equals(thisSiteUrl))) {
            webViewErrorHandler.onFinish(failingUrl, -1);
        }
    }

    /**
     * The second handler argument is kept as the page-finished handler and the first is not
     * stored.
     */
    public CUAWebViewClient(ActivityNavigationBase activity, WebViewUrlHandler webViewUrlHandler, WebViewUrlHandler webViewUrlHandlerTwo, WebViewUrlHandler webViewErrorHandler) {
        _activity = activity;
        _webViewUrlHandler = webViewUrlHandlerTwo;
        this.webViewErrorHandler = webViewErrorHandler;
    }

    // URLs flagged with wv=1 are opened in a webform overlay; other schemes are handed to external apps
    private boolean cuaShouldOverrideUrlLoading(WebView view, String url) {

        if ((url.contains("?wv=1")) || (url.contains("&wv=1"))) {
            Bundle bundle = new Bundle();

            if (url.contains("ext://")) {
                url = url.substring(6);
            }

            int index = url.lastIndexOf('?');
            url = url.substring(0, index);

            bundle.putString("CONTENT_URL", "");
            bundle.putString("CONTENT_URL", url);

            Fragment fragment = new FragWebform();
            fragment.setArguments(bundle);
            _activity.showOverlay(fragment, R.anim.slide_in, R.anim.slide_out);

            Intent cashChatPage = new Intent(_activity, FragWebform.class).putExtras(bundle);
            // Returning true keeps the WebView from loading the link itself.
            return true;
        }else if (url.contains("ext://")) {
            url = url.substring(6);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                if (intent.resolveActivity(_activity.getPackageManager()) != null) {
                    _activity.startActivity(intent);
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return true;

        }
        else if (url.contains("maps://")) {
            // The first ten characters are removed and the remainder is used unchanged as the
            // directions destination.
            url = url.substring(10);
            String urlEnc = url;

            if (!_disableMapsLink) {

                try {
                    String MAPS_URL = "https://www.google.com/maps/dir/?api=1&destination=" + urlEnc;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MAPS_URL));
                    // A chooser lets the user pick which app opens the directions URL; if starting
                    // it throws, an acknowledgement dialog is shown instead.
                    Intent browserChooserIntent = Intent.createChooser(intent, "Select an application");
                    _activity.startActivity(browserChooserIntent);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(_activity);
                    cuaAlertDialog.setCenterClickListener(() -> {
                        cuaAlertDialog.dismiss();
                        return null;
                    });
                    cuaAlertDialog.showAcknowledgement(_activity.getString(R.string.dialog_call_us),
                            _activity.getString(R.string.dialog_map_content),
                            _activity.getString(R.string.action_ok));

                    cuaAlertDialog.setIconVisible(false);
                }
            } else {
                // The dialog is built on the UI thread; only its positive button copies the
                // address, and cancel does nothing.
                _activity.runOnUiThread(()-> {
                    AlertDialog.Builder ad = new AlertDialog.Builder(_activity);
                    ad.setTitle("Copy Address");
                    ad.setMessage("Copy address to clipboard?");
                    ad.setNegativeButton(_activity.getString(R.string.action_cancel), null);
                    ad.setPositiveButton(_activity.getString(R.string.action_ok),
                            (dialog, which) -> {
                                String text = urlEnc;
                                try {
                                    // Decodes percent-encoding, such as %20 to a space; if
                                    // decoding fails, the raw text is copied.
                                    text = URLDecoder.decode(text, "UTF-8");
                                }
                                catch (Exception ignore) { }

                                ClipboardManager clipboard = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Branch Location", text);
                                clipboard.setPrimaryClip(clip);
                            });
                    ad.show();
                });

            }
            return true;

        } else if (url.contains("mailto:")) {
            // Everything after the seven-character mailto: prefix becomes the single recipient,
            // which relies on the URL starting with mailto:.
            String email = url.substring(7);
            String[] recipients = {email};
            // ACTION_SEND with EXTRA_EMAIL prefills the recipient in a mail-capable app; it is
            // launched only if some activity resolves it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            try {
                if (intent.resolveActivity(_activity.getPackageManager()) != null) {
                    _activity.startActivity(intent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return true;
        } else if(url.contains("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Up to TIRAMISU the tel: URL is passed to the dialer as it is.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                intent.setData(Uri.parse(url));
            } else {
                // Newer versions get the number wrapped in escaped quotes
                String [] parts = url.split(":");
                // Keeps only the text between the first and second colon, so tel:5551234 becomes
                // tel:\"5551234\" with a backslash before each quote.
                intent.setData(Uri.parse(parts[0].concat(":\\").concat("\"")
                        .concat(parts[1])
                        .concat("\\")
                        .concat("\"")));

            }
            try {
                // ACTION_DIAL only opens the dialer with the number; if it cannot start, the user
                // gets an acknowledgement dialog instead.
                _activity.startActivity(intent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(_activity);
                cuaAlertDialog.setCenterClickListener(() -> {
                    cuaAlertDialog.dismiss();
                    return null;
                });
                cuaAlertDialog.setCancelListener(() -> {
                    cuaAlertDialog.dismiss();
                    return null;
                });
                cuaAlertDialog.showAcknowledgement(_activity.getString(R.string.dialog_call_us),
                        _activity.getString(R.string.dialog_call_content),
                        _activity.getString(R.string.action_ok));
            }
            return true;

        } else if(url.contains("sms:")) {
            // 访问短信，可以跳进短信app
            String myPackageName = Telephony.Sms.getDefaultSmsPackage(_activity);
            // ACTION_SENDTO with the sms: URL, pinned to the default SMS app when the system
            // reports one, otherwise any handler may take it.
            final Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse(url));

            if (myPackageName != null) {
                smsIntent.setPackage(myPackageName);
            }
            try {
                _activity.startActivity(smsIntent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return true;
        } else {

            // Otherwise load it in this WebView
            view.loadUrl(url);
            // Every branch returns true, so the WebView never navigates on its own; plain links
            // reach it only through the loadUrl call above.
            return true;
        }

    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        super.onPageFinished(view, url);

        if (_webViewUrlHandler != null) {
            // Reports 200 for every finished page whatever its actual status; HTTP failures reach
            // the error handler separately.
            _webViewUrlHandler.onFinish(url, 200);
        }
    }


    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
        String failingUrl = request.getUrl().toString();
        String thisSiteUrl = view.getOriginalUrl();

        // This gets called for the main site request as well as any path fetch; we only handle
        // errors for the main site URL.
        if ((webViewErrorHandler != null) && ((thisSiteUrl == null) || failingUrl.equals(thisSiteUrl))) {
            // Here the real HTTP status is passed, such as 404, unlike the -1 used for network and
            // SSL failures.
            webViewErrorHandler.onFinish(failingUrl, errorResponse.getStatusCode());
        }
    }


    @Override
    public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
        String url = error.getUrl();
        // Cancelling stops the load instead of proceeding past the certificate error; unlike the
        // other error callbacks, this reports every SSL failure, not only the main URL's.
        handler.cancel();
        if (webViewErrorHandler != null) {
            webViewErrorHandler.onFinish(url, -1);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        // Unwraps the request URL and sends it through the shared scheme dispatch.
        return cuaShouldOverrideUrlLoading(view, request.getUrl().toString());
    }

}
