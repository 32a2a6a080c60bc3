/*
 * Draws a row of dots over a RecyclerView, one per adapter item, and highlights the dot of the
 * first visible item as a page indicator. getItemOffsets reserves _indicatorHeight pixels below
 * every item. onDrawOver works out where the dot row starts for the chosen Position, draws all
 * dots with the inactive paint, then draws the active dot on top at the same spacing. Radius,
 * spacing and height are used directly as pixels, while the side margin is passed through
 * Utils.convertDpToPixels.
 */
package com.alsaro.mobile.obtaccounts;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.Utils;

/**
 * A {@link RecyclerView.ItemDecoration} which draws a simple indicator consisting of a series of dots.
 */
public class DotPagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    public enum Position {
        BOTTOM_LEFT, BOTTOM_CENTER, TOP_RIGHT
    }

    private final int _indicatorItemPadding, _indicatorHeight, _radius;
    private final Paint _inactivePaint = new Paint();
    private final Paint _activePaint = new Paint();
    private final Position _position;

    public DotPagerIndicatorDecoration(
        // Radius of each dot
        int radius,
        // Number of pixels between indicator elements
        int indicatorItemLength,
        // Height of the space the indicator takes up at the bottom of the RV
        int indicatorHeight,
        // Indicator color
        int indicatorColor,
        // Indicator selected color
        int indicatorColorSelected,
        // Where to position the indicator
        Position position) {

        _radius = radius;
        _indicatorItemPadding = indicatorItemLength;
        _indicatorHeight = indicatorHeight;
        _position = position;

        float density = Resources.getSystem().getDisplayMetrics().density;

        // Both paints fill and stroke with a line one density-independent pixel wide. Because the
        // stroke straddles the outline, each dot looks about half that width larger than _radius.
        float strokeWidth = density * 1;

        _inactivePaint.setStrokeCap(Paint.Cap.ROUND);
        _inactivePaint.setStrokeWidth(strokeWidth);
        _inactivePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        _inactivePaint.setAntiAlias(true);
        _inactivePaint.setColor(indicatorColor);

        _activePaint.setStrokeCap(Paint.Cap.ROUND);
        _activePaint.setStrokeWidth(strokeWidth);
        _activePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        _activePaint.setAntiAlias(true);
        _activePaint.setColor(indicatorColorSelected);
    }

    @Override
    public void getItemOffsets(@NonNull  Rect outRect, @NonNull  View view, @NonNull  RecyclerView parent, @NonNull  RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this bottom offset whatever the Position, so the list always has room
        // for a bottom dot row.
        outRect.bottom = _indicatorHeight;
    }

    @Override
    public void onDrawOver(@NonNull  Canvas c, @NonNull  RecyclerView parent, @NonNull  RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        // Example: radius 4, padding 8 and 3 items give 4*2*3 + 2*8 = 40 pixels. Math.max keeps
        // the padding term at zero when there are no items.
        int itemCount = adapter.getItemCount();

        // total width of all dots including padding
        float activeCountWidth = (_radius * 2 * itemCount) + Math.max(0, itemCount - 1) * _indicatorItemPadding;

        float indicatorStartX = 0;
        float indicatorStartY = 0;
        switch (_position) {
            case TOP_RIGHT:
                // _radius / 2 + 24 uses integer arithmetic, so radius 5 gives 26 before
                // conversion. TOP_RIGHT centres the dots vertically in the top _indicatorHeight
                // pixels.
                indicatorStartX = parent.getWidth() - activeCountWidth - Utils.convertDpToPixels(parent.getContext(), _radius / 2 + 24);
                indicatorStartY = _indicatorHeight / 2f;
                break;
            // Example: in a 400-pixel-wide list with the 40-pixel row above, the row starts at x
            // 180 and the dot centres fall at 184, 200 and 216.
            case BOTTOM_CENTER:
                // place the dots center aligned above the bottom of the RV
                indicatorStartX = (parent.getWidth() - activeCountWidth) / 2f;
                indicatorStartY = parent.getHeight() - _indicatorHeight / 2f;
                break;
            case BOTTOM_LEFT:
                indicatorStartX = Utils.convertDpToPixels(parent.getContext(),_radius / 2 + 24);
                indicatorStartY = parent.getHeight() - _indicatorHeight / 2f;
                break;
        }

        drawInactiveDots(c, indicatorStartX, indicatorStartY, itemCount);

        int activePosition;
        // Layout managers other than grid or linear return before the highlight, so only the
        // inactive dots are drawn.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            activePosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            activePosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else {
            return;
        }

        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // skip if the active item has no laid-out view
        View activeChild = parent.getLayoutManager().findViewByPosition(activePosition);
        // No highlight is drawn while the first visible position has no laid-out view.
        if (activeChild == null) {
            return;
        }
        
        drawActiveDot(c, indicatorStartX, indicatorStartY, activePosition);
    }

    private void drawInactiveDots(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = _radius * 2 + _indicatorItemPadding;

        // The first centre sits one radius in from the start, and each following centre is one dot
        // diameter plus padding further on.
        float start = indicatorStartX + _radius;
        for (int i = 0; i < itemCount; i++) {

            // draw a dot for every item
            c.drawCircle(start, indicatorPosY, _radius, _inactivePaint);
            start += itemWidth;
        }
    }

    private void drawActiveDot(Canvas c, float indicatorStartX, float indicatorPosY, int highlightPosition) {
        // width of item indicator including padding
        final float itemWidth = _radius * 2 + _indicatorItemPadding;
        // Uses the same spacing as drawInactiveDots, so the active dot exactly covers the inactive
        // dot at highlightPosition.
        float highlightStart = indicatorStartX + _radius + (itemWidth * highlightPosition);
        c.drawCircle(highlightStart, indicatorPosY, _radius, _activePaint);
    }
}
