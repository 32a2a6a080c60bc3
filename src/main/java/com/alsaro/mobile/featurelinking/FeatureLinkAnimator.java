/*
 * Views implementing this supply the animation that FeatureLinkViewModel plays before clicking
 * them.
 */
package com.alsaro.mobile.featurelinking;

import android.animation.AnimatorSet;

public interface FeatureLinkAnimator {
    public AnimatorSet createAnimatorSet();
}
