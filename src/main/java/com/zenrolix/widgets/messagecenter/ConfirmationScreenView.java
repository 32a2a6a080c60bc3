/*
 * A plain FrameLayout under its own class name: the constructor forwards the context and XML
 * attributes to FrameLayout, which is what inflating it from a layout requires.
 */
package com.zenrolix.widgets.messagecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The message center's confirmation after sending.
 */
public class ConfirmationScreenView extends FrameLayout {
    public ConfirmationScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
