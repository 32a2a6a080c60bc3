/*
 * Compound button that inflates its own layout into itself and fills the title and optional avatar
 * from the cua_button XML attributes. It can also swap its content for a spinning image. Calls to
 * showSpinner and hideSpinner come in pairs: the first hides the content, starts the animation and
 * disables the view, and the second restores the content, re-enables the view and stops the
 * animation. setEnabled keeps the background image's enabled flag in step with the button.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class CuaButtonPrimaryFontFilled extends RelativeLayout {
    public CuaButtonPrimaryFontFilled(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_cua_button_primary_font_filled, this, true);

        // Default style attribute and resource are both 0, so values come only from the XML
        // attributes and the theme. Every read stays inside the try because the array must not be
        // used after recycle in finally.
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

            ImageView imgAvatar = findViewById(R.id.img_avatar);
            // With no avatar attribute the image is GONE, so the title takes its space. When an
            // avatar is present, the title doubles as its content description.
            if (styledAttributes.getDrawable(R.styleable.cua_button_avatar) != null) {
                imgAvatar.setImageDrawable(styledAttributes.getDrawable(R.styleable.cua_button_avatar));
                imgAvatar.setContentDescription(styledAttributes.getString(R.styleable.cua_button_title));
            } else {
                imgAvatar.setVisibility(GONE);
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    public void setText(String text) {
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(text);
    }

    public void showSpinner() {
        // INVISIBLE rather than GONE keeps the content's space, so the button keeps its size while
        // the spinner shows.
        findViewById(R.id.btn_content).setVisibility(INVISIBLE);
        Animation spinAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh);
        ImageView imgSpinner = findViewById(R.id.img_spinner);
        imgSpinner.startAnimation(spinAnim);
        imgSpinner.setVisibility(VISIBLE);
        // Goes through the override below, so the background image is disabled as well.
        setEnabled(false);
    }

    public void hideSpinner() {
        findViewById(R.id.btn_content).setVisibility(VISIBLE);
        setEnabled(true);

        ImageView imgSpinner = findViewById(R.id.img_spinner);
        imgSpinner.setVisibility(INVISIBLE);
        imgSpinner.clearAnimation();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        ImageView img = findViewById(R.id.bg_image);
        img.setEnabled(isEnabled);
    }
}
