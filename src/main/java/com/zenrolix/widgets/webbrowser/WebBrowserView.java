/*
 * Adds no behaviour to FrameLayout; its one constructor has the signature layout inflation calls
 * and passes the context and attributes through unchanged.
 */
package com.zenrolix.widgets.webbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The in-app web page screen's container.
 */
public class WebBrowserView extends FrameLayout {
    public WebBrowserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
