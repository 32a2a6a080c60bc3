/*
 * A compound view that inflates a circular icon, a title and a badge into itself. The icon's
 * TextView uses a Material Icons font, so a ligature name passed to setIcon draws as a glyph.
 * createAnimatorSet recolours the icon and returns an unstarted pulse animation for the caller to
 * run. setBadgeText hides the badge for null or non-positive counts and caps large counts.
 */
package com.alsaro.mobile.component;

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
import com.alsaro.mobile.customview.CuaBadge;
import com.alsaro.mobile.featurelinking.FeatureLinkAnimator;

public class ComponentPuck extends LinearLayout implements FeatureLinkAnimator, CuaBadge {
	
	public ComponentPuck(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.component_puck, this, true);
		// set material icons font
		TextView icon = findViewById(R.id.puck_icon);
		// The font is loaded from assets once per instance; without it, setIcon would show the
		// ligature name as plain text.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/MaterialIconsRound-Regular.otf");
		icon.setTypeface(font);
	}
	
	/**
	 * Sets the icon, displayed in the circle
	 * @param material_icon_name Name of Material icon ligature
	 */
	public void setIcon(String material_icon_name) {
		TextView tv = (TextView)findViewById(R.id.puck_icon);
		tv.setText(material_icon_name);
	}
	
	public void setTitle(String text) {
		TextView tv = (TextView)findViewById(R.id.activity_title);
		tv.setText(text);
	}
	
	@Override
	public AnimatorSet createAnimatorSet() {
		final View circlePuck = findViewById(R.id.puck_icon);
		// The red background is applied when the set is built, not when it starts, and nothing
		// here restores it.
		circlePuck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_puck_circle_red));
		ObjectAnimator puckPulse = ObjectAnimator.ofPropertyValuesHolder(circlePuck,
				PropertyValuesHolder.ofFloat("scaleX", 1.25f),
				PropertyValuesHolder.ofFloat("scaleY", 1.25f));
		puckPulse.setInterpolator(new LinearInterpolator());
		puckPulse.setDuration(750);
		// Nine repeats means ten runs, which REVERSE alternates between growing and shrinking. The
		// run count is even, so the pulse ends back at the starting scale after 10 × 750 = 7500
		// ms. The single ofFloat value animates from the current scale toward 1.25.
		puckPulse.setRepeatCount(9);
		puckPulse.setRepeatMode(ValueAnimator.REVERSE);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(puckPulse);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The end listener restyles the holder, not the icon whose background changed
				// above.
				View puckContainer = findViewById(R.id.puck_holder);
				puckContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_puck_container));
			}
		});
		return animatorSet;
	}
	
	@Override
	public void setBadgeText(Integer number) {
		TextView badgeTextView = (TextView)findViewById(R.id.puck_badge);
		// Examples: null, 0 or −3 hide the badge; 7 shows "7"; 150 shows "99+".
		if (number != null && number > 0) {
			// cap large amounts shown in the badge
			if (number > 99) {
				badgeTextView.setText("99+");
				badgeTextView.setVisibility(VISIBLE);
			}
			else {
				badgeTextView.setText(number.toString());
				badgeTextView.setVisibility(VISIBLE);
			}
		}
		else {
			badgeTextView.setVisibility(GONE);
		}
	}
}
