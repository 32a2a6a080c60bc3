/*
 * Adds helpers for web-view fragments that show or hide the error view with id
 * maincontent_webview_errorview; if the layout lacks that view, nothing happens.
 */
package com.alsaro.mobile.fragment;

import android.view.View;

import com.alsaro.mobile.R;

public abstract class FragmentWebviewBase extends FragmentFullBase {
    /**
     * getView() must be non-null, so call this only while the fragment's view exists.
     */
    public final void showWebviewError() {
        final View errorView = this.getView().findViewById(R.id.maincontent_webview_errorview);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
    public final void hideWebviewError() {
        final View errorView = this.getView().findViewById(R.id.maincontent_webview_errorview);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
