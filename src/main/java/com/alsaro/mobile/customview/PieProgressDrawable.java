/*
 * Draws a circular progress pie. It has a gray disc with a 5 px rim behind a white disc, an
 * outline oval, and a filled wedge whose sweep follows the drawable's level. onBoundsChange must
 * run before draw, because it computes the rectangles that draw uses. onLevelChange turns a level
 * of 0 to 100 into a sweep of 0 to 360 degrees.
 */
package com.alsaro.mobile.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class PieProgressDrawable extends Drawable {
    /**
     * The paint for the outline and the wedge; setColor, setAlpha and setColorFilter act only on
     * this paint.
     */
    Paint mPaint;
    RectF mBoundsF;
    RectF mInnerBoundsF;

    /**
     * The wedge starts at 0 degrees, which the rotation in draw moves to the top of the circle.
     */
    final float START_ANGLE = 0;

    /**
     * The wedge's sweep angle in degrees, set by onLevelChange.
     */
    float mDrawTo;

    public PieProgressDrawable() {
        super();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Rotating by -90 degrees about the center makes the wedge start at 12 o'clock. Together
        // with restore below, the rotation is undone after drawing.
        canvas.rotate(-90, getBounds().centerX(), getBounds().centerY());
        // background gray circle
        final RectF rectF = new RectF(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        canvas.drawOval(rectF, paint);

        // background in white
        final RectF rectF1 = new RectF(getBounds().left+5, getBounds().top+5, getBounds().right-5, getBounds().bottom-5);
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.WHITE);
        canvas.drawOval(rectF1, paint1);

        // empty circle
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(mBoundsF, mPaint);

        // filled part
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(mInnerBoundsF, START_ANGLE, mDrawTo,
                true, mPaint);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mBoundsF = new RectF(
                bounds.left+5,
                bounds.top+5,
                bounds.right-5,
                bounds.bottom-5);
        // mInnerBoundsF refers to the same RectF as mBoundsF, so the inset below moves both the
        // outline oval and the wedge.
        mInnerBoundsF = mBoundsF;
        // Half the stroke width, rounded to the nearest whole pixel. The default stroke width of 0
        // gives 0, and a stroke of 3 gives (1.5 + 0.5) = 2.
        int lineWidth = (int)(mPaint.getStrokeWidth()/2 + 0.5f);
        mInnerBoundsF.inset(
                lineWidth,
                lineWidth);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // For example, level 25 gives 25 * 360 / 100 = 90 degrees, a quarter circle, and level 100
        // gives a full circle. Returning true only on a change tells the framework whether to
        // redraw.
        final float drawTo = START_ANGLE + level * 360f / 100;
        boolean changed = drawTo != mDrawTo;
        mDrawTo = drawTo;
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public int getOpacity() {
        // Reports the drawable as translucent, since the area outside the circle is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
