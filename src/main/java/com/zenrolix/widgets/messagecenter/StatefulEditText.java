/*
 * An AppCompatEditText with no state handling of its own; the constructor passes context and
 * attributes up, so layouts can inflate it and AppCompatEditText behaves unchanged.
 */
package com.zenrolix.widgets.messagecenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The message center's message field.
 */
public class StatefulEditText extends AppCompatEditText {
    public StatefulEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
