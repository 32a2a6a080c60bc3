/*
 * AppCompatTextView unchanged except for its class name; the constructor forwards to the
 * superclass, so it can be declared in a layout and styled there.
 */
package com.zenrolix.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the visitor code.
 */
public class CharCodeView extends AppCompatTextView {
    public CharCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
