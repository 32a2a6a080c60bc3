/*
 * Builds a link view by inflating its layout into this LinearLayout and then styling the one text
 * child from XML attributes. The text comes from the linkText attribute and is drawn in Roboto
 * Regular. setEnabled dims only that text, to half opacity, when the view is disabled.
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

public class CuaLink extends LinearLayout {

    public CuaLink(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.cua_link, this, true);

        // Attributes are read after inflation so the text view already exists; the array is
        // recycled in finally even if font loading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_link,
                0, 0);
        try {


            final Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

            final TextView columnText = this.findViewById(R.id.cua_link_text);
            columnText.setTypeface(robotoRegular);
            columnText.setText(a.getString(R.styleable.cua_link_linkText));

        } finally {
            a.recycle();
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        TextView textView = this.findViewById(R.id.cua_link_text);
        textView.setAlpha(enabled ? 1f : 0.5f);
    }
}
