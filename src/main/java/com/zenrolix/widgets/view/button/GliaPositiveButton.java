/*
 * Behaves exactly as AppCompatButton; the constructor exists so a layout can declare this class,
 * and it forwards the context and XML attributes to the superclass.
 */
package com.zenrolix.widgets.view.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The accepting button of the widgets' dialogs.
 */
public class GliaPositiveButton extends AppCompatButton {
    public GliaPositiveButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
