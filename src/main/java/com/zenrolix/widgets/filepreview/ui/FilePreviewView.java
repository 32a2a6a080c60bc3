/*
 * A FrameLayout subclass that adds nothing; its one constructor is the two-argument form that
 * inflation uses, so building it from code needs null attributes.
 */
package com.zenrolix.widgets.filepreview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows a file of the engagement.
 */
public class FilePreviewView extends FrameLayout {
    public FilePreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
