/*
 * Shared base for the white buttons: the subclass chooses the layout through getLayoutId, and this
 * base does the rest. It fills the title from the cua_button attributes, applies the asset font
 * and mirrors the enabled state onto the background image. Each subclass layout therefore needs
 * txt_title and bg_image.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public abstract class CuaButtonWhiteBase extends LinearLayout {
    public CuaButtonWhiteBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutId runs inside the super constructor, before subclass fields are set, so
        // implementations must return a constant.
        inflater.inflate(getLayoutId(), this, true);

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

    abstract int getLayoutId();

    @Override
    public void setEnabled(boolean isEnabled) {
        // bg_image gets the same enabled flag as the button, so state-dependent drawables on it
        // follow the button.
        super.setEnabled(isEnabled);
        ImageView img = findViewById(R.id.bg_image);
        img.setEnabled(isEnabled);
    }
}
