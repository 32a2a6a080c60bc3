/*
 * Extends Material's ChipGroup unchanged; the (Context, AttributeSet) constructor lets a layout
 * inflate it by class name, with every attribute passed straight to ChipGroup.
 */
package com.zenrolix.widgets.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.ChipGroup;

/**
 * Quick-reply chips.
 */
public class GvaChipGroup extends ChipGroup {
    public GvaChipGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
