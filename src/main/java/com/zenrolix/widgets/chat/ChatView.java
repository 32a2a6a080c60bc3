package com.zenrolix.widgets.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The chat screen's container; chat_view is inflated into it.
 */
public class ChatView extends LinearLayout {
    public ChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
