/*
 * Extends RecyclerView without adding any behaviour; its (Context, AttributeSet) constructor is
 * the one layout inflation calls, so a layout can name this class directly.
 */
package com.zenrolix.widgets.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of chat messages.
 */
public class ChatRecyclerView extends RecyclerView {
    public ChatRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
