/*
 * A ViewPager whose height follows its first child's measured height, so that it wraps its content
 * instead of filling the parent.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HeightWrappingViewPager extends ViewPager {
    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            View child = getChildAt(0);
            // Only child 0 is measured, so the pager's height follows whichever page is currently
            // at that child position.
            child.measure(widthMeasureSpec, heightMeasureSpec);

            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        } catch (Exception e) {
            // With no child, getChildAt returns null and the measure call throws. The pager then
            // measures normally with the spec it was given.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
