/*
 * A RelativeLayout button with a text label over a spinner image that starts rotating in the
 * constructor and is never stopped here. showSpinner hides the label and disables the button, and
 * hideSpinner shows the label and enables it again. Neither method touches the spinner view
 * itself. The overridden setEnabled also fades the whole button to 60 percent opacity while
 * disabled.
 */
package com.alsaro.mobile.customview;

import com.alsaro.mobile.R;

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

public class CuaButtonCustom extends RelativeLayout {

    public CuaButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_button_custom, this, true);

        // The rotation starts once at construction, so whether the spinner shows depends only on
        // its layout visibility and the hidden label.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_spinner);
        ImageView spinner = findViewById(R.id.cua_button_custom_spinner);
        spinner.startAnimation(animation);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.cua_custom_button, 0, 0);
        try {
            // Index 0 of cua_custom_button holds the label text. It is null when the attribute is
            // absent.
            String str = a.getString(0);

            // Unlike the other buttons, this font load is not wrapped in a catch, so a missing
            // asset ends construction with an exception.
            Typeface typeface = Typeface.createFromAsset(
                    context.getAssets(), "fonts/Roboto-Regular.ttf");

            TextView btnText = findViewById(R.id.cua_tv_button_text);
            btnText.setTypeface(typeface);
            btnText.setText(str);
        } finally {
            a.recycle();
        }
    }

    public void hideSpinner() {
        TextView btnText = findViewById(R.id.cua_tv_button_text);
        // Restores the label and enables the button again through the override, which also returns
        // the opacity to 1.
        btnText.setVisibility(VISIBLE);
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        TextView btnText = findViewById(R.id.cua_tv_button_text);
        btnText.setEnabled(enabled);
        // For example, a disabled button draws at alpha 0.6 and an enabled one at 1.0.
        this.setAlpha(enabled ? 1f : .6f);
    }

    public void setText(String val) {
        TextView btnText = findViewById(R.id.cua_tv_button_text);
        btnText.setText(val);
    }

    public void showSpinner() {
        TextView btnText = findViewById(R.id.cua_tv_button_text);
        // GONE takes the label out of the layout. setEnabled(false) then blocks clicks while the
        // spinner shows.
        btnText.setVisibility(GONE);

        setEnabled(false);
    }
}
