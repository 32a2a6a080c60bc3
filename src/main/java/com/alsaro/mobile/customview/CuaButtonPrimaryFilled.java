/*
 * A RelativeLayout primary button that builds its label from index 1 and its optional icon from
 * index 0 of the cua_button styleable, with the label in Roboto Regular when that asset loads.
 * showSpinner hides the background rectangle, starts the rotating spinner and disables the button.
 * hideSpinner reverses each step and also clears the rotation. The setEnabled override passes the
 * state to the background image so its look follows the button.
 */
package com.alsaro.mobile.customview;

import com.alsaro.mobile.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CuaButtonPrimaryFilled extends RelativeLayout {

    public CuaButtonPrimaryFilled(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_button_primary_filled, this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.cua_button, 0, 0);
        try {
            String str = a.getString(1);

            TextView btnText = findViewById(R.id.cua_tv_button_text);
            btnText.setText(str);
            try {
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), "fonts/Roboto-Regular.ttf");
                // A missing font asset is ignored, and the label keeps the default typeface.
                btnText.setTypeface(typeface);
            } catch (IllegalArgumentException ignored) {}

            ImageView icon = findViewById(R.id.cua_button_icon);
            // Without an icon attribute the icon view is set to GONE, so it takes no space next to
            // the label.
            if (a.getDrawable(0) != null) {
                icon.setImageDrawable(a.getDrawable(0));
                // The label text doubles as the icon's accessibility description.
                icon.setContentDescription(a.getString(1));
            } else {
                icon.setVisibility(GONE);
            }
        } finally {
            a.recycle();
        }
    }

    public void hideSpinner() {
        View backgroundRect = findViewById(R.id.cua_button_background_rect);
        backgroundRect.setVisibility(VISIBLE);
        setEnabled(true);
        ImageView spinner = findViewById(R.id.cua_button_spinner);
        // INVISIBLE keeps the spinner's layout space, and clearAnimation stops the rotation while
        // it is hidden.
        spinner.setVisibility(INVISIBLE);
        spinner.clearAnimation();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        ImageView background = findViewById(R.id.cua_button_background);
        // The background image is enabled or disabled along with the button so that it can show
        // the matching state.
        background.setEnabled(enabled);
    }

    public void setText(String val) {
        TextView btnText = findViewById(R.id.cua_tv_button_text);
        btnText.setText(val);
    }

    public void showSpinner() {
        View backgroundRect = findViewById(R.id.cua_button_background_rect);
        // INVISIBLE rather than GONE keeps the button's size while the rectangle is hidden.
        backgroundRect.setVisibility(INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_spinner);
        ImageView spinner = findViewById(R.id.cua_button_spinner);
        // The rotation is loaded fresh on each call, because hideSpinner clears it.
        spinner.startAnimation(animation);
        spinner.setVisibility(VISIBLE);

        setEnabled(false);
    }
}
