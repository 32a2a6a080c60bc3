/*
 * Adds nothing to FrameLayout: its one constructor, matching the signature LayoutInflater calls,
 * passes the context and attributes to the superclass.
 */
package com.zenrolix.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the operator's picture and status.
 */
public class OperatorStatusView extends FrameLayout {
    public OperatorStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
