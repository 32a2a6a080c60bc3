/*
 * A button class with no added behaviour: an AppCompatButton whose single constructor takes the
 * inflater's context and attribute set and passes both straight up.
 */
package com.zenrolix.widgets.view.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * An answer button of a survey question.
 */
public class GliaSurveyOptionButton extends AppCompatButton {
    public GliaSurveyOptionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
