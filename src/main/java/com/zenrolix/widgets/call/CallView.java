package com.zenrolix.widgets.call;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The call screen's container; call_view is inflated into it.
 */
public class CallView extends ConstraintLayout {
    public CallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
