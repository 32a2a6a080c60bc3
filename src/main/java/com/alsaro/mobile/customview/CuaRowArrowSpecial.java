/*
 * Variant of the arrow row with its own special layout and no badge. Construction matches the
 * arrow row: the base inflates and binds, then the corner text gets the icon font, with failures
 * ignored.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class CuaRowArrowSpecial extends CuaRowBase  {

    public CuaRowArrowSpecial(Context context) {
        super(context);

        try {
            final Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            final TextView kvCorner = this.findViewById(R.id.cua_row_kv_corner);
            kvCorner.setTypeface(iconFont);
        } catch (Exception ignored) {
        }
    }

    public CuaRowArrowSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);


        try {
            final Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            final TextView kvCorner = this.findViewById(R.id.cua_row_kv_corner);
            kvCorner.setTypeface(iconFont);
        } catch (Exception ignored) {
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.cua_row_arrow_special;
    }

    @Override
    public void iconVisible(boolean yes) {
        // Hides the icon box and the image together; the base constructor also reaches this when
        // no kvIcon attribute is set.
        this.findViewById(R.id.cua_row_kv_icon_box).setVisibility(yes ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.cua_row_kv_image_icon).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    public void setIcon(String ttfText, Typeface typeface) {
        // Hides the image and shows the text glyph in the given typeface; the icon box is not
        // touched.
        this.findViewById(R.id.cua_row_kv_image_icon).setVisibility(View.GONE);
        TextView ttfIcon = this.findViewById(R.id.cua_row_kv_text_icon);
        ttfIcon.setText(ttfText);
        ttfIcon.setTypeface(typeface);
        ttfIcon.setVisibility(View.VISIBLE);
    }

}
