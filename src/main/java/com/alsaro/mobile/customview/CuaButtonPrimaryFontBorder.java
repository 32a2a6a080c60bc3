/*
 * A LinearLayout outlined button that takes its label from index 1 of the shared cua_button
 * styleable and uses Roboto Regular when that font asset loads. Its setEnabled override passes the
 * state to the background image so the outline's look follows the button.
 */
package com.alsaro.mobile.customview;

import com.alsaro.mobile.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CuaButtonPrimaryFontBorder extends LinearLayout {

    public CuaButtonPrimaryFontBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_button_primary_font_border, this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.cua_button, 0, 0);
        try {
            String str = a.getString(1);

            TextView btnText = findViewById(R.id.cua_tv_button_text);
            btnText.setText(str);
            try {
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), "fonts/Roboto-Regular.ttf");
                btnText.setTypeface(typeface);
            } catch (IllegalArgumentException ignored) {}
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The state is also set on the background image, so it can show its enabled or disabled
        // look.
        super.setEnabled(enabled);

        ImageView background = findViewById(R.id.cua_button_background);
        background.setEnabled(enabled);
    }
}
