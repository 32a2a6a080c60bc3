/*
 * Hosts a web module inside a secure screen. The URL suffix, the optional title and the download
 * switch come from the fragment arguments, and the page is loaded into a WebView with app key,
 * session token and user token headers. The page talks back through a JavaScript object named
 * Android, which can show or hide the activity spinner and report whether native back and close
 * are allowed. Those two flags decide allowNativeBack, and when both are off a back press is
 * handed to the page's own script instead. A missing URL suffix or OlbData shows an error message
 * rather than loading.
 */
package com.alsaro.mobile.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentFullBase;

import java.util.HashMap;
import java.util.Map;

@ContentType(type="ObtModule")
@RequiredDataModel(models={}, secure = true)
public class FragObtModule extends FragmentFullBase
{

    // This value is read with getString and compared to "true" ignoring case, so the argument must
    // be stored as a string; "TRUE" also enables downloads.
    public final static String BUNDLE_ENABLE_DOWNLOAD = "ENABLE_DOWNLOAD";
    public final static String BUNDLE_ID_TITLE = "BUNDLE_ID_TITLE";
    public final static String BUNDLE_ID_URL_SUFFIX = "BUNDLE_ID_URL_SUFFIX";

    // Both flags start true and are overwritten by the page through webPageInfo; while either one
    // stays true, allowNativeBack returns true.
    private boolean _allowNativeSwipeBack = true;
    private boolean _allowNativeClose = true;

//---------------------------------------------------------------
// System override
//---------------------------------------------------------------

    @Override
    public boolean allowNativeBack()
    {
        // Example: if the page reports allowBrowserBack false and allowClose false,
        // swipe.previous() is run in the page and the method returns false. If either flag is
        // true, no script runs and the method returns true.
        if ((!_allowNativeSwipeBack) && (!_allowNativeClose))
        {
            ((WebView) getView().findViewById(R.id.obt_module_web_view)).evaluateJavascript("swipe.previous();", null);
        }

        return _allowNativeClose || _allowNativeSwipeBack;
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        // Without arguments, or without the URL suffix, there is nothing to load, so only the
        // error message is shown and the spinner is left as it is.
        Bundle arguments = getArguments();

        // Validate we have everything required to load
        if ((arguments == null) || (!arguments.containsKey(BUNDLE_ID_URL_SUFFIX)))
        {
            // Show error message
            getView().findViewById(R.id.obt_module_error_message).setVisibility(View.VISIBLE);

            // Skip loading
            return;
        }

        // Load only if we haven't already
        WebView webView = getView().findViewById(R.id.obt_module_web_view);
        // A null or empty URL means nothing has been loaded yet, so a repeated call skips the
        // setup, the JavaScript interface and the reload.
        if ((webView.getUrl() == null) || (webView.getUrl().isEmpty()))
        {
            // Set up the web view
            Utils.setupWebView(getActivityNav(), webView, null,
            (url, code) ->
            {
                // Remove loading spinner
                try
                {
                    // getView() returns null once the fragment's view is destroyed, so this
                    // callback may fire too late; the resulting exception is swallowed.
                    getView().findViewById(R.id.obt_module_loading_spinner).setVisibility(View.GONE);
                }
                catch (Exception e) {
                    // Do nothing
                }
            },
            (description, errorCode) ->
            {
                // Remove loading spinner
                try {
                    // Errors 403 and 400 still hide the spinner but leave the error message
                    // hidden; any other code shows it as well.
                    getView().findViewById(R.id.obt_module_loading_spinner).setVisibility(View.GONE);

                    // Don't show the error for 403 and 400
                    if ((errorCode != 403) && (errorCode != 400))
                    {
                        // Show error message
                        getView().findViewById(R.id.obt_module_error_message).setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e) {
                    // Do nothing
                }
            });
            // Methods marked @JavascriptInterface on this object become callable from page script
            // as Android.<method>. They run off the UI thread, which is why the spinner calls post
            // their work to it.
            webView.addJavascriptInterface(new WebAppInterface(getContext()), "Android");

            // Get OLB API key
            OlbData olbData = getDataModel(OlbData.class);

            // Get Authentication keys
            AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

            // OlbData is not among the required data models, so it can be null; in that case no
            // request is made and the error message replaces the spinner.
            if (olbData != null)
            {
                // Create header
                Map<String, String> headers = new HashMap<>();
                headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                headers.put("CU*Answers-User", authViewModel.getUserToken());
                headers.put("Content-Type", "text/html");

                String prefix = Utils.getModuleQueryParams(getContext());

                // Load
                String urlSuffix = arguments.getString(BUNDLE_ID_URL_SUFFIX);
                // Example: for the suffix "statement", the URL is the obt_module_file_path_prefix
                // string, a slash, then "statement", followed directly by the query string from
                // getModuleQueryParams.
                webView.loadUrl(String.format("%s/%s", getString(R.string.obt_module_file_path_prefix), urlSuffix) + prefix, headers);

                if (arguments.containsKey(BUNDLE_ENABLE_DOWNLOAD) &&
                    arguments.getString(BUNDLE_ENABLE_DOWNLOAD).equalsIgnoreCase("true"))
                {
                    // Enable downloads
                    webView.setDownloadListener(new DownloadListener()
                    {
                        @Override
                        public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimeType,
                                long contentLength)
                        {
                            // The download reuses the WebView's cookies for the URL and the page's
                            // user agent, so the request carries the same session as the page. The
                            // file name guessed from the URL, content disposition and MIME type
                            // serves both as the title and as the file name in the public
                            // Downloads folder.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setMimeType(mimeType);
                            String cookies = CookieManager.getInstance().getCookie(url);

                            request.addRequestHeader("cookie", cookies);
                            request.addRequestHeader("User-Agent", userAgent);
                            request.setDescription("Downloading file...");
                            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                            DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            dm.enqueue(request);
                            Toast.makeText(getActivity().getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            else
            {
                getView().findViewById(R.id.obt_module_loading_spinner).setVisibility(View.GONE);
                getView().findViewById(R.id.obt_module_error_message).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_obt_module, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Setup the header
        CuaHeader header = (CuaHeader) getView().findViewById(R.id.obt_module_header);
        // Closing from the header first forces the close flag on, so allowNativeBack returns true
        // even if the page had turned both flags off.
        header.setCustomAction(clickedView ->
        {
            _allowNativeClose = true;
            getActivityNav().onBackPressed();
        });

        // Set title if available
        if ((getArguments() != null) && getArguments().containsKey(BUNDLE_ID_TITLE))
        {
            header.setTitle(getArguments().getString(BUNDLE_ID_TITLE));
        }

        // Raises the whole screen's elevation so it draws above sibling views.
        ViewCompat.setElevation(view, 100.0F);
    }

//---------------------------------------------------------------
// Feature functionality
//---------------------------------------------------------------

    private class WebAppInterface
    {
        Context _context;

        WebAppInterface(Context c)
        {
            this._context = c;
        }

        @JavascriptInterface
        public void webClose()
        {
            // Only shows a short toast; it changes no flag and does not navigate.
            Toast.makeText(_context, "Web Close", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void webFullscreenSpinnerHide()
        {
            // hideActivitySpinner touches views, so it is posted to the UI thread.
            getActivity().runOnUiThread(() -> getActivityNav().hideActivitySpinner());
        }

        @JavascriptInterface
        public void webFullscreenSpinnerShow()
        {
            getActivity().runOnUiThread(() -> getActivityNav().showActivitySpinner());
        }

        @JavascriptInterface
        public void webPageInfo(String name, boolean allowBrowserBack, boolean allowClose)
        {
            // Update Android screen info to reflect the web page info
            _allowNativeSwipeBack = allowBrowserBack;
            // These values are read on the next allowNativeBack call; the header close button
            // later sets _allowNativeClose back to true.
            _allowNativeClose = allowClose;
        }

    }

}
