package com.zenrolix.widgets.call;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text of the call screen that shows a state.
 */
public class ThemedStateText extends AppCompatTextView {
    public ThemedStateText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
