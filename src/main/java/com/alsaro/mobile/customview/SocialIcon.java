/*
 * A social media icon view, inflated from XML. Its image and accessibility description are taken
 * from the social_icon styleable attributes.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsaro.mobile.R;

public class SocialIcon extends RelativeLayout {

    public SocialIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.social_icon, this, true);

        // Index 1 of the styleable supplies the drawable, and index 0 supplies the content
        // description.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.social_icon, 0, 0);

        try{
            ImageView icon = (ImageView) findViewById(R.id.socialImage);
            icon.setImageDrawable(a.getDrawable(1));
            icon.setContentDescription(a.getString(0));
        } finally {
            // Recycling in finally releases the TypedArray even if the image view lookup throws.
            a.recycle();
        }
    }
}
