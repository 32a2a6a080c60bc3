/*
 * A FrameLayout with nothing overridden; the two-argument constructor lets the call screen's
 * layout inflate it by name, and code that builds it directly must pass null attributes.
 */
package com.zenrolix.widgets.view.floatingvisitorvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The call screen's place for the visitor's own video.
 */
public class FloatingVisitorVideoContainer extends FrameLayout {
    public FloatingVisitorVideoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
