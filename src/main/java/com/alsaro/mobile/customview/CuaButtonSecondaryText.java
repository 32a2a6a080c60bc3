/*
 * Bold text button that inflates its layout into itself and takes its title from the cua_button
 * title attribute. setText can change the title later.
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

public class CuaButtonSecondaryText extends LinearLayout {
    public CuaButtonSecondaryText(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_cua_button_secondary_text, this, true);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_button,
                0, 0);

        try {
            TextView txtTitle = findViewById(R.id.txt_title);
            txtTitle.setText(styledAttributes.getString(R.styleable.cua_button_title));

            try {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                // BOLD is applied on top of the regular asset face. The catch takes any Exception,
                // so any failure while loading the font keeps the default typeface, and the title
                // already set stays in place.
                txtTitle.setTypeface(tf, Typeface.BOLD);
            } catch(Exception e) {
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
