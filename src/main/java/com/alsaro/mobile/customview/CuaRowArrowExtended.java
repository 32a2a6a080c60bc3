/*
 * Arrow row that can build a highlight animation for feature linking. createAnimatorSet pulses the
 * icon, title and info text colors toward the accent color and tints the row background between
 * two colors, all in one set. Each call builds fresh animators from the colors current at that
 * moment and returns them unstarted for the caller to run.
 */
package com.alsaro.mobile.customview;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alsaro.mobile.R;
import com.alsaro.mobile.featurelinking.FeatureLinkAnimator;

public class CuaRowArrowExtended extends CuaRowArrow implements FeatureLinkAnimator {
  public CuaRowArrowExtended(Context context) {
    super(context);
  }

  public CuaRowArrowExtended(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public AnimatorSet createAnimatorSet() {

    @ColorInt int highlightColor = ContextCompat.getColor(getContext(), R.color.colorAccent);

    TextView iconTextView = this.findViewById(R.id.cua_row_kv_text_icon);

    @ColorInt int textColor = iconTextView.getCurrentTextColor();

    // Runs 750 ms forward and then reverses; a repeat count of 9 gives 10 passes, 7500 ms in all,
    // and since the last pass is a reverse the text ends on its starting color.
    final ObjectAnimator iconColorAnimator =
        ObjectAnimator.ofObject(
            iconTextView,
            "textColor",
            new ArgbEvaluator(),
            textColor,
            highlightColor);
    iconColorAnimator.setDuration(750);
    iconColorAnimator.setRepeatCount(9);
    iconColorAnimator.setRepeatMode(ValueAnimator.REVERSE);


    TextView titleTextView = this.findViewById(R.id.cua_row_title);

    int titleTextColor = titleTextView.getCurrentTextColor();

    final ObjectAnimator titleColorAnimator =
        ObjectAnimator.ofObject(
            titleTextView,
            "textColor",
            new ArgbEvaluator(),
            titleTextColor,
            highlightColor);
    titleColorAnimator.setDuration(750);
    titleColorAnimator.setRepeatCount(9);
    titleColorAnimator.setRepeatMode(ValueAnimator.REVERSE);

    TextView infoTextView = this.findViewById(R.id.cua_row_info);

    @ColorInt int infoTextColor = infoTextView.getCurrentTextColor();

    final ObjectAnimator infoColorAnimator =
        ObjectAnimator.ofObject(
            infoTextView,
            "textColor",
            new ArgbEvaluator(),
            infoTextColor,
            highlightColor);
    infoColorAnimator.setDuration(750);
    infoColorAnimator.setRepeatCount(9);
    infoColorAnimator.setRepeatMode(ValueAnimator.REVERSE);

    final Drawable backgroundDrawable = findViewById(R.id.cua_row_layout).getBackground();
    // Wrapping and mutating gives this row its own drawable state, so the tint does not spread to
    // other views sharing the same background resource.
    final Drawable backgroundTintDrawable = DrawableCompat.wrap(backgroundDrawable).mutate();

    @ColorInt
    int background = ContextCompat.getColor(getContext(), R.color.goldLogoHighlight);
    @ColorInt
    int content = ContextCompat.getColor(getContext(), R.color.defaultRoundProgressForeground);

    // Has no target property; its update listener applies each interpolated color as the
    // background tint, which ends on the first color and stays applied after the set finishes.
    final ValueAnimator highlightAnimator = ValueAnimator.ofObject(
        new ArgbEvaluator(),
        background,
        content
    );
    highlightAnimator.setDuration(750);
    highlightAnimator.setRepeatCount(9);
    highlightAnimator.setRepeatMode(ValueAnimator.REVERSE);

    highlightAnimator.addUpdateListener(animation -> {
      DrawableCompat.setTint(backgroundTintDrawable, (int) animation.getAnimatedValue());
    });

    // playTogether starts all four at once, and with equal durations and repeat settings they stay
    // in step.
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(iconColorAnimator, titleColorAnimator, infoColorAnimator,
        highlightAnimator);

    return animatorSet;
  }
}
