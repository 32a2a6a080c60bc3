/*
 * Text button laid out as a LinearLayout that inflates its layout into itself. It sets the title
 * from the cua_button title attribute and applies the Roboto Regular asset font, keeping the
 * default typeface if the asset cannot be loaded. setText replaces the title afterwards.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class CuaButtonSecondaryOutline extends LinearLayout {
    public CuaButtonSecondaryOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_cua_button_secondary_outline, this, true);

        // Default style attribute and resource are 0. The array is recycled in finally, so every
        // attribute read must happen inside the try.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_button,
                0, 0);

        try {
            TextView txtTitle = findViewById(R.id.txt_title);
            txtTitle.setText(styledAttributes.getString(R.styleable.cua_button_title));

            try {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                txtTitle.setTypeface(tf);
            } catch (IllegalArgumentException e) {
                // keep the default typeface if the font asset cannot be loaded
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    public void setText(String text) {
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(text);
    }
}
