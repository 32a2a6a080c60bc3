/*
 * Custom floating button whose layout is inflated into this view and whose icon is drawn with an
 * icon font, so setIcon text renders as a glyph. The info dot, title and icon are updated through
 * the setters, which each look up their child view by id. createAnimatorSet builds a pulsing scale
 * animation on the inner container, and a listener swaps that container's background back once the
 * set ends.
 */
package com.alsaro.mobile.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaro.mobile.R;
import com.alsaro.mobile.featurelinking.FeatureLinkAnimator;

public class CuaFloatingButton extends LinearLayout implements FeatureLinkAnimator {

    public CuaFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching the merged layout to this view is what makes every later findViewById call on
        // this view resolve its children.
        LayoutInflater.from(context).inflate(R.layout.merge_cua_floating_button, this, true);

        TextView icon = findViewById(R.id.floating_icon);
        // Text passed to setIcon is drawn with this icon typeface, so it should be a glyph of that
        // font rather than a readable label.
        icon.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MaterialIconsRound-Regular.otf"));
    }

    /**
     * Interface implementations.
     */
    @Override
    public AnimatorSet createAnimatorSet() {
        View frameLayout = findViewById(R.id.cua_button_inner_container);
        // The pulse background stays on the container only while the animation runs; the end
        // listener below restores the normal background.
        frameLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_link_pulse_fill));

        // With a single value, each property animates from its current scale up to 1.25.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.25f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.25f);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(frameLayout, pvhX, pvhY);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(750);
        // Nine repeats in REVERSE mode give ten 750 ms runs, about 7.5 s in all, alternating
        // 1.0→1.25 and 1.25→1.0, so the run ends back at normal size.
        anim.setRepeatCount(9);
        anim.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(anim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is looked up again by id here rather than reusing the local, then given
                // its normal background once the set finishes.
                findViewById(R.id.cua_button_inner_container).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_btn_hlml_cal));
            }
        });

        return animatorSet;
    }

    /* Public Methods */
    public void setIcon(String iconText) {
        TextView icon = findViewById(R.id.floating_icon);
        icon.setText(iconText);
    }

    public void setInfoDotText(String text) {
        TextView icon = findViewById(R.id.floating_info_dot);
        icon.setText(text);
    }

    public void setInfoDotVisibility(boolean shouldShow) {
        // GONE removes the dot from layout entirely, so neighbouring views close the gap instead
        // of leaving blank space.
        int visibility = shouldShow ? VISIBLE : GONE;

        TextView icon = findViewById(R.id.floating_info_dot);
        icon.setVisibility(visibility);
    }

    public void setTitle(String title) {
        TextView titleTextView = findViewById(R.id.floating_text);
        titleTextView.setText(title);
    }
}
