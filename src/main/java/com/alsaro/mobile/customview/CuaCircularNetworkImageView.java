/*
 * Clips the image to an oval that fills the view's current bounds, which is a circle when the view
 * is square.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView whose image is shown inside a circle.
 */
public class CuaCircularNetworkImageView extends NetworkImageView {

    public CuaCircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without clipToOutline the outline would only shape shadows; this call makes drawing
        // outside the oval disappear.
        setClipToOutline(true);
    }
}
