/*
 * A FrameLayout subclass with no added behaviour; the two-argument constructor is the inflation
 * entry point and forwards the XML attributes unchanged.
 */
package com.zenrolix.widgets.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The survey screen's container.
 */
public class SurveyView extends FrameLayout {
    public SurveyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
