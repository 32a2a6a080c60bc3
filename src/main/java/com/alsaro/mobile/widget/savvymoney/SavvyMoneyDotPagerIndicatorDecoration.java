/*
 * Draws a row of page-indicator dots over a RecyclerView. It draws one inactive-colored dot per
 * adapter item, then an active-colored dot over the position of the first visible item. The
 * constructor prepares two anti-aliased fill-and-stroke paints and stores the dot geometry.
 * onDrawOver runs after the items are drawn, so the dots sit on top of them, and it calls the two
 * drawing helpers in that order.
 */
package com.alsaro.mobile.widget.savvymoney;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.obtaccounts.DotPagerIndicatorDecoration;

public class SavvyMoneyDotPagerIndicatorDecoration extends DotPagerIndicatorDecoration {
    private final Paint inactivePaint = new Paint();
    private final Paint activePaint = new Paint();
    /**
     * Dot radius, gap between dots and indicator strip height, all used directly as canvas pixels.
     */
    private final int radius;
    private final int indicatorItemPadding;
    private final int indicatorHeight;

    public SavvyMoneyDotPagerIndicatorDecoration(int mRadius, int mIndicatorItemPadding, int mIndicatorHeight,
                                                 @ColorInt int inactivePaintColor,
                                                 @ColorInt int activePaintColor) {
        super(mRadius, mIndicatorItemPadding, mIndicatorHeight, inactivePaintColor, activePaintColor, DotPagerIndicatorDecoration.Position.BOTTOM_LEFT);

        // Stroke width of 1dp.
        final float dpr = Resources.getSystem().getDisplayMetrics().density;
        // Converts 1dp to pixels, so on a density 2.0 screen the outline is 2px, and
        // FILL_AND_STROKE widens each dot by half that beyond radius.
        final float strokeWidth = 1 * dpr;
        this.radius = mRadius;

        inactivePaint.setStrokeCap(Paint.Cap.ROUND);
        inactivePaint.setStrokeWidth(strokeWidth);
        inactivePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(inactivePaintColor);

        activePaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        activePaint.setAntiAlias(true);
        activePaint.setColor(activePaintColor);

        this.indicatorItemPadding = mIndicatorItemPadding;
        this.indicatorHeight = mIndicatorHeight;
    }

    private void drawActiveDot(Canvas c, float mStartX, float itemsY, int mActivePosition) {
        // Find the starting position of the active dot for the given item, draw that dot.
        float activeDotXOffset = mStartX + radius + (float) (radius * 2 + indicatorItemPadding) * mActivePosition;
        c.drawCircle(activeDotXOffset, itemsY, radius, activePaint);
    }

    private void drawInactiveDots(Canvas c, float mStartX, float itemsY, int itemCount) {
        // Center-to-center step between neighbouring dots, which is 2 × 12 + 36 = 60 for the sizes
        // used above.
        float mItemDiameter = radius * 2 + indicatorItemPadding;
        float mItemXOffset = mStartX + radius;

        // Draw one inactive dot per item, left to right.
        for (int i = 0; i < itemCount; i++) {
            c.drawCircle(mItemXOffset, itemsY, radius, inactivePaint);
            mItemXOffset += mItemDiameter;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        int itemCount = adapter.getItemCount();

        // Vertical center of the indicator dots, near the bottom of the view.
        float mItemsY = (parent.getHeight() - indicatorHeight / 2f);

        // Inactive dots go first so the active dot painted later covers its slot; the same 60px
        // left start is passed to drawActiveDot so both line up.
        drawInactiveDots(c, 60f, mItemsY, itemCount);
        int activePosition;
        // GridLayoutManager extends LinearLayoutManager; with any other layout manager only the
        // inactive dots are shown.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            activePosition = ((GridLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            activePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        else {
            return;
        }
        // NO_POSITION comes back when nothing is laid out, e.g. for an empty adapter.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // Skips the active dot when the first visible position has no attached view.
        final View activeChild = parent.getLayoutManager().findViewByPosition(activePosition);
        if (activeChild == null) {
            return;
        }

        drawActiveDot(c, 60f, mItemsY, activePosition);
    }
}
