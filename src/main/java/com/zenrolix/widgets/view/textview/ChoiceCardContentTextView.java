/*
 * AppCompatTextView with no overrides; the (Context, AttributeSet) constructor is what lets a
 * layout declare it, and all of its text and styling come from the superclass.
 */
package com.zenrolix.widgets.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a single-choice card.
 */
public class ChoiceCardContentTextView extends AppCompatTextView {
    public ChoiceCardContentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
