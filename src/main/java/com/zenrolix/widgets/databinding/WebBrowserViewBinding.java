/*
 * Binds the web_browser_view layout, exposing its app bar and web view as typed fields. inflate
 * attaches the layout's views to the given parent and then binds against that parent, so getRoot
 * returns the parent. bind looks up the app bar first and the web view second, and throws naming
 * whichever is missing first.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.header.AppBarView;

public final class WebBrowserViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppBarView appBarView;

    @NonNull
    public final WebView webView;

    private WebBrowserViewBinding(@NonNull View rootView, @NonNull AppBarView appBarView,
                                  @NonNull WebView webView) {
        this.rootView = rootView;
        this.appBarView = appBarView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WebBrowserViewBinding inflate(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        // This check is explicit because @NonNull is only an annotation and does not reject null
        // callers at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(AppResourceIds.layout.web_browser_view, parent);
        return bind(parent);
    }

    @NonNull
    public static WebBrowserViewBinding bind(@NonNull View rootView) {
        // Tracks the id of the view currently being looked up so a missing one can be reported.
        int id;
        // A failed lookup breaks out with id left at that lookup's value. For example, with the
        // app bar present but no web_view child, the exception message carries the resource name
        // of web_view.
        missingId:
        {
            id = AppResourceIds.id.app_bar_view;
            AppBarView appBarView = (AppBarView) ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }

            id = AppResourceIds.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new WebBrowserViewBinding(rootView, appBarView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
