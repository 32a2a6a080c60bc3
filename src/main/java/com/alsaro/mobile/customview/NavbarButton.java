/*
 * A navigation bar button made of an icon, a label in Roboto Regular, and a selection indicator.
 * The view can be built in code or from XML attributes, in which case the styleable supplies the
 * icon and the text. Disabling the button dims the icon and label to half opacity. The secure flag
 * is only stored here, for callers to read.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class NavbarButton extends LinearLayout {

    /**
     * The flag is set and read only through setSecure and isSecure; nothing in this class acts on
     * it.
     */
    boolean _secure;

    /**
     * The code-only constructor sets the font but no icon or text. Callers fill those in with
     * setImage and setText.
     */
    public NavbarButton(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.navbar_button, this, true);
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        TextView buttonText = (TextView) findViewById(R.id.buttonText);
        buttonText.setTypeface(roboto);
    }

    public NavbarButton(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.navbar_button, this, true);
        // Styleable index 0 supplies the icon drawable. Index 1 supplies one string that serves as
        // both the icon's content description and the visible label.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.navbar_button, 0, 0);

        try{
            ImageView icon = (ImageView) findViewById(R.id.navbar_image);
            icon.setImageDrawable(a.getDrawable(0));
            icon.setContentDescription(a.getString(1));

            Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

            TextView name = (TextView) findViewById(R.id.buttonText);
            name.setTypeface(roboto);
            name.setText(a.getString(1));

        } finally {
            // Recycling in finally releases the TypedArray even when a view lookup throws.
            a.recycle();
        }
    }

    /**
     * Pass a View visibility constant, such as VISIBLE or GONE, to show or hide the selection
     * indicator.
     */
    public void setSelectorVisibility(int visibility){
        View selector = findViewById(R.id.selected);
        selector.setVisibility(visibility);
    }

    public void setImage(Drawable image){
        ImageView icon = (ImageView) findViewById(R.id.navbar_image);
        icon.setImageDrawable(image);
    }

    public void setText(String text){
        TextView buttonText = (TextView) findViewById(R.id.buttonText);
        buttonText.setText(text);
        ImageView imageView = (ImageView) findViewById(R.id.navbar_image);
    }

    public boolean isSecure() {
        return _secure;
    }

    public void setSecure(boolean secure) {
        this._secure = secure;
    }

    /**
     * Calls the superclass first so the click state changes, then dims both children. For example,
     * disabling sets the alpha to 0.5 and enabling restores it to 1.0.
     */
    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        ImageView icon = (ImageView) findViewById(R.id.navbar_image);
        icon.setAlpha(enabled ? 1.0f : 0.5f);
        TextView buttonText = (TextView) findViewById(R.id.buttonText);
        buttonText.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
