/*
 * Row built on the shared row base with the arrow layout, adding an icon-font corner glyph, a
 * numeric badge and a font-glyph icon option. Both constructors let the base inflate and bind
 * attributes first, then set the icon font on the corner text. Any failure there is swallowed, so
 * a missing asset leaves the corner in its default font.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaro.mobile.R;

public class CuaRowArrow extends CuaRowBase implements CuaBadge {

    public CuaRowArrow(Context context) {
        super(context);

        try {
            final Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            final TextView kvCorner = this.findViewById(R.id.cua_row_kv_corner);
            kvCorner.setTypeface(iconFont);
        } catch (Exception ignored) {
        }
    }

    public CuaRowArrow(Context context, AttributeSet attrs) {
        super(context, attrs);


        try {
            final Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            final TextView kvCorner = this.findViewById(R.id.cua_row_kv_corner);
            kvCorner.setTypeface(iconFont);
        } catch (Exception ignored) {
        }

    }

    @Deprecated
    public TextView getBubble() {
        return this.findViewById(R.id.badge_textview);
    }

    @Override
    int getLayoutId() {
        return R.layout.cua_row_arrow;
    }

    @Override
    public void iconVisible(boolean yes) {
        // Hides the whole icon box as well as the image, so the icon's space is released, unlike
        // the base version. The base constructor calls this when no kvIcon is set, and dispatch
        // reaches this override.
        this.findViewById(R.id.cua_row_kv_icon_box).setVisibility(yes ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.cua_row_kv_image_icon).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    // CuaBadge interface implementation
    @Override
    public void setBadgeText(@Nullable Integer count) {
        TextView badge = this.findViewById(R.id.badge_textview);
        // Null, zero and negative counts hide the badge; counts above 99 are capped as text, so
        // 150 shows "99+" and 42 shows "42".
        if (count != null && count > 0) {
            if (count > 99) {
                badge.setText("99+");
                badge.setVisibility(VISIBLE);
            } else {
                badge.setText(count.toString());
                badge.setVisibility(VISIBLE);
            }
        } else {
            badge.setVisibility(GONE);
        }
    }

    public void setIcon(String ttfText, Typeface typeface) {
        // Switches from image to glyph: the image is hidden and the text icon shown in the given
        // typeface. The icon box is left as it is, so an earlier iconVisible(false) keeps it
        // hidden.
        this.findViewById(R.id.cua_row_kv_image_icon).setVisibility(View.GONE);
        TextView ttfIcon = this.findViewById(R.id.cua_row_kv_text_icon);
        ttfIcon.setText(ttfText);
        ttfIcon.setTypeface(typeface);
        ttfIcon.setVisibility(View.VISIBLE);
    }

    public void setLineVisible(boolean yes) {
        findViewById(R.id.cua_row_btm_line).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

}
