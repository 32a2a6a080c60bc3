package com.veldenia.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldenia.smma.ImageContainer;
import com.veldenia.smma.ImageDescriptor;
import com.veldenia.smma.ImageUtils;
import com.veldenia.smma.smma;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A FrameLayout comprised of a gradient image on the bottom and transparent area on top.
 * Provides gradient color setter (defaults to Color.Black)
 * and selected color opacity.
 */
public class GradientCameraPreview extends FrameLayout
{
    int _gradientColor = Color.BLACK;
    int _overlayColor = Color.TRANSPARENT;
    int _centerColor = Color.TRANSPARENT;
    Bitmap _gradientBitmap;
    ImageView _gradientView;
    private FrameLayout _overlayView;

    public GradientCameraPreview(Context context) {
        this(context, null);
    }

    public GradientCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCameraPreview(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        // smma is initialized once, before any ImageUtils call in saveGradient.
        if (!smma.isInitialized) {
            smma.init(context);
        }
        _gradientView = new ImageView(getContext());
        addView(_gradientView);
    }

    protected void makeGradientOverlay(int w, int h)
    {
        try {
           // The cache file name encodes gradient color, center color and size, so each
           // combination is rendered once and then reused. The overlay color is drawn as a
           // separate layer and is not part of the name.
           File ic = new File(getContext().getCacheDir(), String.format
                    ("gradient_0x%x_0x%x_%dx%d.png", _gradientColor, _centerColor, w, h));
            if (!ic.exists()) saveGradient(w, h, ic);

            // saveGradient also assigns _gradientBitmap, so a freshly rendered bitmap is recycled
            // here too, and the decoded file replaces it.
            if (_gradientBitmap != null) _gradientBitmap.recycle();
            _gradientBitmap = BitmapFactory.decodeFile(ic.toString());
            _gradientView.setImageBitmap(_gradientBitmap);
        } catch (Exception e) {
            Logger logger = LoggerFactory.getLogger(this.getClass());
            logger.error("{}", e);
        }
        
        // A non-transparent overlay adds one layer on top of existing children, and later
        // calls reuse it.
        if (_overlayColor != Color.TRANSPARENT) {
            //overlay layer is added on top of everything
            if (_overlayView == null) {
                _overlayView = new FrameLayout(getContext());
                addView(_overlayView);
            }
            _overlayView.setForeground(new ColorDrawable(_overlayColor));
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (_gradientBitmap != null) _gradientBitmap.recycle();
        _gradientView.setImageBitmap(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        makeGradientOverlay(w, h);
    }

    @SuppressLint("WrongThread")
    protected void saveGradient(int w, int h, File ic) throws IOException
    {
        // Height is passed before width. The descriptor's cols and rows become the bitmap's width
        // and height.
        ImageContainer ic2 = ImageUtils.makeCenterGradientImage(h, w, _gradientColor, _centerColor);
        ImageDescriptor desc = ic2.getImageDescriptor();

        _gradientBitmap = Bitmap.createBitmap
                (desc.getCols(), desc.getRows(), Bitmap.Config.ARGB_8888);

        //calling wrap on byte array is a "no-copy" operation
        _gradientBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(ic2.getData()));

        OutputStream out = new FileOutputStream(ic);
        _gradientBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Color setters only affect the gradient image on the next size change, which is when
     * makeGradientOverlay runs.
     */
    public void setGradientColor(int gradientColor)
    {
        _gradientColor = gradientColor;
        setBackgroundColor(gradientColor);
    }

    public int getGradientColor() { return _gradientColor; }

    /**
     * The color of the layer drawn over the gradient
     * @param overlayColor - the color to use for the overlay
     */
    public void setOverlayColor(int overlayColor)
    {
        _overlayColor = overlayColor;
    }

    public int getOverlayColor() { return _overlayColor; }

    /**
     * The center color of the gradient - defaults to Color.TRANSPARENT
     * @param centerColor - the center color of the gradient
     */
    public void setCenterColor(int centerColor)
    {
        _centerColor = centerColor;
    }

    public int getCenterColor() { return _centerColor; }
}
