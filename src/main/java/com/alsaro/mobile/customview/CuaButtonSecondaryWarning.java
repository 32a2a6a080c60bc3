/*
 * Text button that inflates its layout into itself, sets the title from the cua_button title
 * attribute in Roboto Regular, and lets setText replace it later.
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

public class CuaButtonSecondaryWarning extends LinearLayout {
    public CuaButtonSecondaryWarning(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_cua_button_secondary_warning, this, true);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_button,
                0, 0);

        try {
            // Font loading is not wrapped in a catch, so a load failure propagates out of the
            // constructor. recycle still runs in finally.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            TextView txtTitle = findViewById(R.id.txt_title);
            txtTitle.setTypeface(tf);
            txtTitle.setText(styledAttributes.getString(R.styleable.cua_button_title));
        } finally {
            styledAttributes.recycle();
        }
    }

    public void setText(String text) {
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(text);
    }
}
