/*
 * A tab-style button for a ViewPager, with Roboto Medium text and two visual states. select shows
 * full-opacity text on the secondary color, and deselect shows the text at 70% opacity on the
 * light primary color. Each button starts deselected, so the caller marks the active one.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaro.mobile.R;

public class ViewPagerButton extends RelativeLayout {

    public ViewPagerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_pager_button, this, true);
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        TextView text = (TextView) findViewById(R.id.button_text);
        text.setTypeface(roboto);
        // Starts in the unselected state, so no button looks active until select is called.
        deselect();
    }

    /**
     * The full text opacity and the secondary background mark this button as the active page.
     */
    public void select(){
        TextView text = (TextView) findViewById(R.id.button_text);
        text.setAlpha(1.0f);

        setBackgroundColor(ContextCompat.getColor(getContext(),R.color.secondaryColor));
    }

    /**
     * Dims the text to 0.7 and uses the light primary background to show an inactive page.
     */
    public void deselect(){
        TextView text = (TextView) findViewById(R.id.button_text);
        text.setAlpha(0.7f);

        setBackgroundColor(ContextCompat.getColor(getContext(),R.color.lightPrimaryColor));
    }

    public void setText(String text){
        TextView buttonText = (TextView) findViewById(R.id.button_text);
        buttonText.setText(text);
    }
}
