/*
 * A full-width blocking progress view that moves through two phases on the same inflated layout:
 * show() makes it visible with a rotating spinner and sets the status text with no animation, and
 * complete() swaps the spinner for a status icon and cross-fades the text. complete() then slides
 * the whole view down, hides it and notifies the attached delegate. The three animations in
 * complete() all start at once, and only the slide-down listener ends the sequence. show() does
 * nothing while the view is already visible, so a caller must wait for complete() to finish before
 * showing it again.
 */
package com.alsaro.mobile.customview;

import com.alsaro.mobile.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

public class BlockingSpinner extends LinearLayout {
    /**
     * Optional listener for the end of complete(). It may stay null, and the slide-down listener
     * checks for that before calling it.
     */
    private BlockingSpinnerDelegate _callback;

    /** Attaches a delegate to be notified when the spinner has completed its animation. */
    public void attachCallback(BlockingSpinnerDelegate callback) {
        _callback = callback;
    }

    /** Show the given status and begin transition animation. */
    public void complete(Activity activity, Drawable statusDrawable, String statusDescription) {
        // Switch out spinner for status icon.
        View spinner = findViewById(R.id.bonium_spinner);
        // The spinner is removed from layout only when the fade-out ends, so the user sees the
        // fade first.
        Animation out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation detaches the finished fade from the spinner so the GONE state is
                // not overridden by a lingering animation.
                spinner.clearAnimation();
                spinner.setVisibility(GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
        spinner.startAnimation(out);
        ImageView status = (ImageView) findViewById(R.id.spinner_status);
        Animation in = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        // The drawable and its accessibility description are set before the icon becomes visible,
        // so the fade-in never shows a stale image.
        status.setImageDrawable(statusDrawable);
        status.setContentDescription(statusDescription);
        status.setVisibility(VISIBLE);
        status.startAnimation(in);

        // Change status text.
        TextSwitcher status_text = findViewById(R.id.spinner_status_text);
        // setText runs the fade-in and fade-out animations that the constructor installed on the
        // switcher, unlike setCurrentText in show().
        status_text.setText(statusDescription);

        // Slide down to finish.
        Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden before the delegate is called, so a delegate that calls
                // show() again passes the visibility check.
                setVisibility(GONE);
                if (_callback != null) {
                    _callback.onFinish();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
        startAnimation(slideDown);
    }

    /** Show the spinner and set its desired status text. */
    public void show(String statusDescription) {
        // Makes repeated calls harmless: a visible spinner keeps its running rotation and its
        // current text.
        if (getVisibility() == VISIBLE)
            return;
        setVisibility(VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_spinner);
        // Show spinner and start animation.
        View spinner = findViewById(R.id.bonium_spinner);
        spinner.setVisibility(VISIBLE);
        spinner.setContentDescription(statusDescription);
        // The rotation replaces any animation left on the spinner from an earlier complete().
        spinner.startAnimation(animation);

        // Hide status icon.
        View checkmark = findViewById(R.id.spinner_status);
        // The icon from a previous complete() is hidden so that only the spinner shows during
        // loading.
        checkmark.setVisibility(GONE);

        // Set text to loading status.
        TextSwitcher status_text = findViewById(R.id.spinner_status_text);
        // setCurrentText swaps the text immediately without the switcher's fade, so the first
        // status appears at once.
        status_text.setCurrentText(statusDescription);
    }

    public BlockingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot set to true makes this view the parent, so the findViewById
        // calls on this view locate the child widgets.
        LayoutInflater.from(context).inflate(R.layout.bonium_blocking_spinner, this, true);

        TextSwitcher mSwitcher = findViewById(R.id.spinner_status_text);
        mSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        // The switcher calls this factory for the TextViews it alternates between, so both
        // children share the same centered style, accent color and 18 sp size.
        mSwitcher.setFactory(() -> {
            TextView t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setTextColor(context.getResources().getColor(R.color.cuaAccent));
            t.setTextSize(18);
            return t;
        });
    }
}
