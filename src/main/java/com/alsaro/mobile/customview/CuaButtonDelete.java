/*
 * A LinearLayout delete button that inflates its layout and shows the text from the shared
 * cua_button styleable in bold Roboto Regular loaded from the app's assets. setText replaces the
 * text later.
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

public class CuaButtonDelete extends LinearLayout {

    public CuaButtonDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_button_delete, this, true);

        // The shared cua_button styleable is also used by the primary buttons. Index 1 is the text
        // and index 0 is the icon drawable, which this button ignores.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.cua_button, 0, 0);
        try {
            String str = a.getString(1);

            // This font load has no catch, so a missing asset ends construction with an exception.
            Typeface typeface = Typeface.createFromAsset(
                    context.getAssets(), "fonts/Roboto-Regular.ttf");

            TextView btnText = findViewById(R.id.cua_tv_button_text);
            // Passing BOLD asks for the bold style of the loaded font.
            btnText.setTypeface(typeface, Typeface.BOLD);
            btnText.setText(str);
        } finally {
            a.recycle();
        }
    }

    public void setText(String val) {
        TextView btnText = findViewById(R.id.cua_tv_button_text);
        btnText.setText(val);
    }
}
