/*
 * A NavbarButton that can play a feature-link confirmation animation over itself.
 * createAnimatorSet places a green checkmark image in the activity's content view, aimed at the
 * button's on-screen position. It returns an AnimatorSet that grows the image while fading it in
 * and then out, and the image is removed when the set ends. The view's context must be an
 * Activity, because the code casts it to add and reach the overlay image.
 */
package com.alsaro.mobile.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.alsaro.mobile.R;
import com.alsaro.mobile.featurelinking.FeatureLinkAnimator;

public class NavbarButtonExtended extends NavbarButton implements FeatureLinkAnimator {
    public NavbarButtonExtended(final Context context) {
        super(context);
    }

    public NavbarButtonExtended(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AnimatorSet createAnimatorSet(){
        // Gets the button's screen coordinates, which the translation values below use to aim the
        // overlay.
        int[] locationsOfNavbarButton = new int[2];
        getLocationOnScreen(locationsOfNavbarButton);

        ImageView animationImage = new ImageView(getContext());
        animationImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.checkmark_green_on_white_circle));
        animationImage.setAlpha(0f);

        // The button's height is used as the side of the square checkmark image, so it matches the
        // button in size.
        int radius = getHeight();
        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(radius, radius);
        animationImage.setLayoutParams(imageViewLayoutParams);

        ((Activity) getContext()).addContentView(animationImage, imageViewLayoutParams);

        int navbarX = locationsOfNavbarButton[0];
        int navbarY = locationsOfNavbarButton[1];

        // Finds the button's center. For example, a 200x120 button at (100, 1800) has its center
        // at (200, 1860).
        int centerX = navbarX + getWidth() / 2;
        int centerY = navbarY + getHeight() / 2;

        PropertyValuesHolder pvhScaleX0 = PropertyValuesHolder.ofFloat("scaleX", 0.5f);
        PropertyValuesHolder pvhScaleY0 = PropertyValuesHolder.ofFloat("scaleY", 0.5f);
        // Moves the image so it is centered horizontally on the button and one image-height above
        // the button's center. In the example, the image is 120 tall, so the translation is 200 -
        // 60 = 140 in X and 1860 - 120 = 1740 in Y.
        PropertyValuesHolder pvhTransX0 = PropertyValuesHolder.ofFloat("translationX", centerX - radius / 2);
        PropertyValuesHolder pvhTransY0 = PropertyValuesHolder.ofFloat("translationY", centerY - radius);
        ObjectAnimator animation0 = ObjectAnimator.ofPropertyValuesHolder(animationImage, pvhScaleX0, pvhScaleY0, pvhTransX0, pvhTransY0);
        // A zero-length step that resets the scale to 0.5 and the position before each run.
        animation0.setDuration(0L);

        // Grows the image from 0.5 to 1.75 scale over 500 ms.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.75f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.75f);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(animationImage, pvhScaleX, pvhScaleY);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(500L);

        // Fades the image in to 0.6 over the first 250 ms of the scale.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(animationImage, pvhAlpha);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(250L);

        // Fades the image back to 0 over the next 250 ms. It starts after the fade-in, so it ends
        // together with the scale at about 500 ms.
        PropertyValuesHolder pvhAlpha0 = PropertyValuesHolder.ofFloat("alpha", 0f);
        ObjectAnimator alpha0 = ObjectAnimator.ofPropertyValuesHolder(animationImage, pvhAlpha0);
        alpha0.setInterpolator(new LinearInterpolator());
        alpha0.setDuration(250L);

        // The order is: the reset step, then the scale together with the fade-in, then the
        // fade-out after the fade-in.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animation0).before(scaleAnimation);
        animatorSet.play(scaleAnimation).with(alpha);
        animatorSet.play(alpha0).after(alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onAnimationEnd removes the image, so this re-adds it when the same set is
                // started again.
                if (animationImage.getParent() == null) {
                    ((Activity) getContext()).addContentView(animationImage, imageViewLayoutParams);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the image from its parent, if it has one, when the set ends.
                ViewParent parent = animationImage.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(animationImage);
                }
            }
        });

        return animatorSet;
    }
}
