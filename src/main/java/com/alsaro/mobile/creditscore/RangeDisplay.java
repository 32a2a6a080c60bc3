package com.alsaro.mobile.creditscore;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * View to display a value within a given range
 */
public class RangeDisplay extends RelativeLayout {
	
	private static final int ANIM_DURATION = 2000;
	
	public RangeDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.component_credit_range, this, true);
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		// The same typeface is applied to both the value and the date text.
		TextView tv = (TextView)findViewById(R.id.value_text);
		tv.setTypeface(typeface);
		tv = (TextView)findViewById(R.id.date_text);
		tv.setTypeface(typeface);
	}
	
	/**
	 * Set the value to display visually and itemized
	 * @param value Actual text value to display
	 * @param range Floating point value between 0 and 1, inclusive
	 */
	public void setValue(int value, float range, Date date) {
		// show no error
		showError(false);
		
		// make sure range is within bounds
		if (range < 0f) range = 0f;
		// The range is clamped, e.g. 1.2 → 1.0 and −0.1 → 0.0.
		if (range > 1f) range = 1f;
		
		ImageView needle = (ImageView)findViewById(R.id.range_needle);

		TextView old_number = findViewById(R.id.value_text);
		TextView old_date = findViewById(R.id.date_text);
		DecelerateInterpolator interp = new DecelerateInterpolator(1.5f);

		// The count animates from the number currently shown. value_text must hold a plain integer
		// before the first call, or parseInt throws. A call made mid-animation starts from the
		// partly animated number.
		ValueAnimator number = ValueAnimator.ofInt(Integer.parseInt(old_number.getText().toString()), value);
		number.setDuration(ANIM_DURATION);
		number.setInterpolator(interp);
		number.addUpdateListener((v) -> {
			old_number.setText(number.getAnimatedValue().toString());
		});
		number.start();

		// The month name follows the device's default locale.
		old_date.setText(String.format("As of %s",
			new SimpleDateFormat("MMM dd, yyyy").format(date)));

		needle.setContentDescription(String.format("%s as of %s", value,
			new SimpleDateFormat("MMM dd, yyyy").format(date)));

		// This maps range onto a 300° sweep centred on zero: 0 → −150°, 0.5 → 0°, 1 → 150°.
		int rotation = Math.round(range * 300f) - 150;
		needle.animate().rotation(rotation).setInterpolator(interp).setDuration(ANIM_DURATION);
	}
	
	/**
	 * Show error if true
	 * @param show boolean value to display error value or not (error icon)
	 */
	public void showError(boolean show) {
		// setValue calls this with false first, so a previous error state is cleared before a new
		// value is drawn.
		View needle = findViewById(R.id.range_needle);
		View ticks = findViewById(R.id.range_ticks);
		View portion = findViewById(R.id.range_portion);
		View error = findViewById(R.id.range_error);
		
		needle.setVisibility(show ? View.GONE : View.VISIBLE);
		ticks.setVisibility(show ? View.GONE : View.VISIBLE);
		portion.setVisibility(show ? View.GONE : View.VISIBLE);

		error.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
