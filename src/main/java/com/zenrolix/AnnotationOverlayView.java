/*
 * Draws an SVG annotation string over the screen and parses the string again on every draw.
 * Callers set the string and pause or resume drawing, and each of those calls invalidates the view
 * so that onDraw runs again.
 */
package com.zenrolix;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class AnnotationOverlayView extends View {
    private String annotation;
    private boolean paused = false;

    public AnnotationOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads the field once, so the null check and the parse use the same value.
        String annotation = this.annotation;
        if (annotation != null && !paused) {
            try {
                SVG
                        .getFromString(annotation)
                        .renderToCanvas(canvas);
            } catch (SVGParseException e) {
                // A malformed SVG is logged, and that frame draws nothing beyond the base view.
                Logger2.error("Glia:AnnotationOverlay", e.getMessage(), e);
            }
        }
    }

    void setAnnotationData(String annotationData) {
        this.annotation = annotationData;
        this.invalidate();
    }

    void pauseDrawing() {
        paused = true;
        this.invalidate();
    }

    void resumeDrawing() {
        paused = false;
        this.invalidate();
    }

}
