/*
 * Adds nothing to AppCompatTextView. Its one constructor is the two-argument form that the layout
 * inflater calls for views declared in XML.
 */
package com.zenrolix.widgets.call;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label under a call button.
 */
public class CallButtonLabelView extends AppCompatTextView {
    public CallButtonLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
