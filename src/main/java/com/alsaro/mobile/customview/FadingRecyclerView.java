/*
 * Recycler view whose padding offsets push the box used for fading edges outward by the padding,
 * so the fade sits at the view's outer border.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that draws its fading edges inside the padding.
 */
public class FadingRecyclerView extends RecyclerView {
    public FadingRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FadingRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left and top offsets are negative, right and bottom positive, each equal to its padding, so
     * the box grows outward on every side; with 16 px left padding the left fade starts 16 px
     * further left.
     */
    @Override
    protected int getLeftPaddingOffset() {
        return -getPaddingLeft();
    }

    @Override
    protected int getTopPaddingOffset() {
        return -getPaddingTop();
    }

    @Override
    protected int getRightPaddingOffset() {
        return getPaddingRight();
    }

    @Override
    protected int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    /**
     * Returning true makes the view apply the four offsets; without it they are ignored.
     */
    @Override
    protected boolean isPaddingOffsetRequired() {
        return true;
    }
}
