/*
 * An AppCompatButton subclass with no logic of its own; the (Context, AttributeSet) constructor
 * makes it inflatable from layout XML, with the attributes handled by AppCompatButton.
 */
package com.zenrolix.widgets.view.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The declining button of the widgets' dialogs.
 */
public class GliaNegativeButton extends AppCompatButton {
    public GliaNegativeButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
