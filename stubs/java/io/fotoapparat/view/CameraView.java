/*
 * Stand-in for Fotoapparat's io.fotoapparat.view.CameraView (camera library served by no
 * registry): the view that shows the camera preview. Here the preview is the picture the
 * stand-in camera sees, drawn by an ImageView filling this layout.
 */
package io.fotoapparat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.fotoapparat.parameter.ScaleType;

public class CameraView extends FrameLayout {
    private final ImageView preview;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new ImageView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows frame (null clears the preview), scaled as scaleType says. Main thread only.
     */
    public void setPreviewFrame(Bitmap frame, ScaleType scaleType) {
        preview.setScaleType(scaleType == ScaleType.CenterCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(frame);
    }
}
