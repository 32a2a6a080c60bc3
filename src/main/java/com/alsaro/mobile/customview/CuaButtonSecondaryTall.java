/*
 * Text button that inflates its layout into itself and sets the title from the cua_button title
 * attribute in Roboto Regular. It has no setter, so the title stays as read at construction.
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

public class CuaButtonSecondaryTall extends LinearLayout {
    public CuaButtonSecondaryTall(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_cua_button_secondary_tall, this, true);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_button,
                0, 0);

        try {
            // Font loading has no catch here, so an exception from createFromAsset leaves the
            // constructor after finally has recycled the attributes.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            TextView txtTitle = findViewById(R.id.txt_title);
            txtTitle.setTypeface(tf);
            txtTitle.setText(styledAttributes.getString(R.styleable.cua_button_title));
        } finally {
            styledAttributes.recycle();
        }
    }
}
