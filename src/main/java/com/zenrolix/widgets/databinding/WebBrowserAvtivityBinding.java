/*
 * Binds the web_browser_avtivity layout, whose root view is itself the WebBrowserView, so the root
 * and the webBrowserView field refer to the same object. Inflation always creates the root
 * detached and, if asked, adds it to the parent afterwards.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.webbrowser.WebBrowserView;

public final class WebBrowserAvtivityBinding implements ViewBinding {
    @NonNull
    private final WebBrowserView rootView;

    @NonNull
    public final WebBrowserView webBrowserView;

    private WebBrowserAvtivityBinding(@NonNull WebBrowserView rootView,
                                      @NonNull WebBrowserView webBrowserView) {
        this.rootView = rootView;
        this.webBrowserView = webBrowserView;
    }

    @Override
    @NonNull
    public WebBrowserView getRoot() {
        return rootView;
    }

    @NonNull
    public static WebBrowserAvtivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebBrowserAvtivityBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the parent only supplies layout parameters. Attachment is done
        // separately, so inflate binds the inflated root rather than the parent.
        View root = inflater.inflate(AppResourceIds.layout.web_browser_avtivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebBrowserAvtivityBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootView must be a WebBrowserView; any other view type fails this cast with
        // ClassCastException.
        WebBrowserView webBrowserView = (WebBrowserView) rootView;

        return new WebBrowserAvtivityBinding((WebBrowserView) rootView, webBrowserView);
    }
}
