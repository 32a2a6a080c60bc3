package com.zenrolix.widgets.view.head;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A count badge, such as the number of unread messages.
 */
public class BadgeTextView extends AppCompatTextView {
    public BadgeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
