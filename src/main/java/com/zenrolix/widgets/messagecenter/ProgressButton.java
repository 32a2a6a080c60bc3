/*
 * Holds no progress state or drawing of its own: it is a FrameLayout whose one constructor hands
 * context and attributes to the superclass for inflation.
 */
package com.zenrolix.widgets.messagecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A button that can show progress.
 */
public class ProgressButton extends FrameLayout {
    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
