/*
 * Inflates the module_spinner layout into this RelativeLayout and starts the clap animation on the
 * fist image as soon as the view is built from XML.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsaro.mobile.R;

public class ModuleSpinner extends RelativeLayout {
    public ModuleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.module_spinner, this, true);
        // If the animation or the fist image fails to load, a warning is logged and the spinner is
        // shown without motion. Note that it is logged under the ProcessingSpinner tag.
        try {
            Animation clapAnim = AnimationUtils.loadAnimation(getContext(), R.anim.clap_anim);
            ImageView fistImg = findViewById(R.id.fist);
            fistImg.startAnimation(clapAnim);
        } catch (Exception e) {
            Log.w("ProcessingSpinner", e.getMessage());
        }
    }
}
