/*
 * Extends FrameLayout without adding fields or methods; its constructor takes what LayoutInflater
 * supplies and forwards it, so the class can appear in layout XML.
 */
package com.zenrolix.widgets.view.floatingvisitorvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the visitor's own video.
 */
public class FloatingVisitorVideoView extends FrameLayout {
    public FloatingVisitorVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
