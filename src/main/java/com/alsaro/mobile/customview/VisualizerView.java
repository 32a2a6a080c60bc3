package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alsaro.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stored amplitudes as vertical lines, oldest at the left, each centred on the view's
 * horizontal midline.
 */
public class VisualizerView extends View {
    private static final int LINE_WIDTH = 3; // px
    private static final int SPACING = 3;    // px
    /**
     * Divisor from amplitude to line length in px: an amplitude of 7500 draws a line 100 px tall.
     */
    private static final int LINE_SCALE = 75;

    private final Paint _linePaint = new Paint();

    private List<Short> _amplitudes; // amplitudes for line lengths
    private int _width;         // width of this View
    private int _height;        // height of this View

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _linePaint.setColor(ContextCompat.getColor(context, R.color.dark_stroke));
        _linePaint.setStrokeWidth(LINE_WIDTH);
    }

    // adds an amplitude to the visualizer
    public void addAmplitude(short amplitude) {
        // The list exists only after the first size change, so this must not be called before the
        // view is laid out.
        _amplitudes.add(amplitude); // add newest to the amplitudes ArrayList

        // if the power lines completely fill the VisualizerView
        if (_amplitudes.size() * (LINE_WIDTH + 2 * SPACING) >= _width) {
            // Each line takes LINE_WIDTH + 2 * SPACING = 9 px. On a 900 px view the oldest entry
            // is dropped once 100 are held, so at most 99 remain after each add.
            _amplitudes.remove(0); // remove oldest power value
        }
    }

    /**
     * The null check allows clearing before the first layout, while the list does not exist yet.
     */
    public void clear() {
        if (_amplitudes != null) {
            _amplitudes.clear();
        }
    }

    // called when the view's size changes
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // store the view's size for drawing
        _width = w;
        // A new list is made on every size change, so amplitudes gathered at the old size are
        // dropped.
        _height = h;

        // room for the amplitudes the view can display
        _amplitudes = new ArrayList<>(_width / LINE_WIDTH);
    }

    // called each time the view is drawn
    @Override
    public void onDraw(Canvas canvas) {
        float middle = _height / 2; // get the center of the VisualizerView
        float curX = 0; // x position of the current line

        // for each power value in the amplitudes ArrayList
        for (Short power : _amplitudes) {
            float scaledduHeight = power / (float) LINE_SCALE; // scale the power
            // X advances before drawing, so the first line sits at 9 px, not at the left edge.
            curX += LINE_WIDTH + 2 * SPACING; // increase X

            // draw a line representing power measured
            canvas.drawLine(curX, middle + scaledduHeight / 2, curX,
                    middle - scaledduHeight / 2, _linePaint);
        }
    }
}
