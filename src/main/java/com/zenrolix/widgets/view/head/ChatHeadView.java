/*
 * A FrameLayout subclass with no behaviour beyond its base; the (Context, AttributeSet)
 * constructor makes it inflatable from a layout with its attributes applied by FrameLayout.
 */
package com.zenrolix.widgets.view.head;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The bubble that stands for an ongoing engagement.
 */
public class ChatHeadView extends FrameLayout {
    public ChatHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
