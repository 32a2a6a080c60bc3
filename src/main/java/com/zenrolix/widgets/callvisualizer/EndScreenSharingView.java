/*
 * An empty FrameLayout subclass. Its only constructor is the two-argument form the layout inflater
 * uses, so the view can be declared in XML.
 */
package com.zenrolix.widgets.callvisualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The screen that ends screen sharing.
 */
public class EndScreenSharingView extends FrameLayout {
    public EndScreenSharingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
