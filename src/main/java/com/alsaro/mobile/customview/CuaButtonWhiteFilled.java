/*
 * Filled white button that adds a loading state to the base. showSpinner hides the title, starts
 * the rotate animation and disables the button, and hideSpinner undoes each step.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alsaro.mobile.R;

public class CuaButtonWhiteFilled extends CuaButtonWhiteBase {
    public CuaButtonWhiteFilled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_cua_button_white_filled;
    }

    public void showSpinner() {
        // Only the title is hidden, and INVISIBLE keeps its space, so the button keeps its size
        // while the spinner runs.
        findViewById(R.id.txt_title).setVisibility(INVISIBLE);
        Animation spinAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh);
        ImageView imgSpinner = findViewById(R.id.img_spinner);
        imgSpinner.startAnimation(spinAnim);
        imgSpinner.setVisibility(VISIBLE);
        setEnabled(false);
    }

    public void hideSpinner() {
        findViewById(R.id.txt_title).setVisibility(VISIBLE);
        ImageView imgSpinner = findViewById(R.id.img_spinner);
        imgSpinner.setVisibility(INVISIBLE);
        imgSpinner.clearAnimation();
        setEnabled(true);
    }
}
