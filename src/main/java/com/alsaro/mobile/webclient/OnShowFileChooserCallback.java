/*
 * Contract for showing a file chooser filtered by type, with a ValueCallback receiving the chosen
 * URIs.
 */
package com.alsaro.mobile.webclient;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface OnShowFileChooserCallback {
    boolean onShowFile(ValueCallback<Uri[]> callback, FileRequestType fileType);
}
