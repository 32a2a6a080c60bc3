/*
 * Adds no fields or overrides to FrameLayout; it has the (Context, AttributeSet) constructor the
 * inflater calls, so it works as a layout element and passes attributes through.
 */
package com.zenrolix.widgets.messagecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The message center screen's container.
 */
public class MessageCenterView extends FrameLayout {
    public MessageCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
