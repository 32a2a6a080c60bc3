/*
 * Row using the text layout, with a font-glyph icon option and an icon box that hides as one unit.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class CuaRowText extends CuaRowBase {

    public CuaRowText(Context context) {
        super(context);
    }

    public CuaRowText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getLayoutId() {
        return R.layout.cua_row_text;
    }

    @Override
    public void iconVisible(boolean yes) {
        // Hides only the box, leaving image and glyph visibility as they are; the base constructor
        // calls this when no kvIcon is set.
        this.findViewById(R.id.cua_row_kv_icon_box).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    public void setIcon(String ttfText, Typeface ttfTypeface) {
        this.findViewById(R.id.cua_row_kv_image_icon).setVisibility(View.GONE);
        TextView ttfIcon = this.findViewById(R.id.cua_row_kv_text_icon);
        ttfIcon.setText(ttfText);
        ttfIcon.setTypeface(ttfTypeface);
        ttfIcon.setVisibility(View.VISIBLE);
    }
}
