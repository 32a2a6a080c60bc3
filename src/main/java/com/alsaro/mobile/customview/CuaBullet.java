/*
 * A LinearLayout that inflates a bullet layout, reads its text from the first attribute of the
 * cua_bullet styleable and shows it in Roboto Regular, loaded from the app's assets. If that font
 * asset cannot be loaded, the text keeps the default typeface. setText replaces the text later.
 */
package com.alsaro.mobile.customview;

import com.alsaro.mobile.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CuaBullet extends LinearLayout {

    public CuaBullet(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_bullet, this, true);

        // The TypedArray must be recycled, which the finally below does even if a later lookup
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.cua_bullet, 0, 0);
        try {
            // Index 0 is the first attribute of the styleable. It is null when the attribute is
            // absent, and setting null text shows nothing.
            String str = a.getString(0);

            TextView btnText = findViewById(R.id.cua_bullet_text);
            btnText.setText(str);
            try {
                // If the font asset is missing, createFromAsset throws IllegalArgumentException,
                // which is ignored so the view still builds with the default font.
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), "fonts/Roboto-Regular.ttf");
                btnText.setTypeface(typeface);
            } catch (IllegalArgumentException ignored) {}
        } finally {
            a.recycle();
        }
    }

    public void setText(String val) {
        TextView btnText = findViewById(R.id.cua_bullet_text);
        btnText.setText(val);
    }
}
