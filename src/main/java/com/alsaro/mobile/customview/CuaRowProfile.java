/*
 * Row using the profile layout, adding no construction steps beyond the base.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alsaro.mobile.R;

public class CuaRowProfile extends CuaRowBase {

    public CuaRowProfile(Context context) {
        super(context);
    }

    public CuaRowProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    int getLayoutId() {
        return R.layout.cua_row_profile;
    }

    public void setIcon(String ttfText, Typeface typeface) {
        // Only makes the image icon visible again, keeping whatever drawable it already has; no
        // text glyph is shown.
        final ImageView imageView = this.findViewById(R.id.cua_row_kv_image_icon);
        imageView.setVisibility(View.VISIBLE);
    }

}
