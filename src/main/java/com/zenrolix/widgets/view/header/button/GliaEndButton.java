/*
 * An AppCompatButton that changes nothing; its one constructor carries the inflater's context and
 * attributes to the superclass so a layout can name this class.
 */
package com.zenrolix.widgets.view.header.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The app bar's button that ends the engagement.
 */
public class GliaEndButton extends AppCompatButton {
    public GliaEndButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
