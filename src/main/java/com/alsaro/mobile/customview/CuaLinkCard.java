/*
 * Same link view as the plain link but inflated from the card layout. It reuses the cua_link
 * attribute set, so XML declares linkText the same way for both.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class CuaLinkCard extends LinearLayout {

    public CuaLinkCard(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.cua_link_card, this, true);

        // Reads the shared cua_link styleable; the font load here has no catch, so a missing asset
        // fails the constructor, while recycle still runs in finally.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_link,
                0, 0);
        try {


            final Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

            final TextView columnText = this.findViewById(R.id.cua_link_text);
            columnText.setTypeface(robotoRegular);
            columnText.setText(a.getString(R.styleable.cua_link_linkText));

        } finally {
            a.recycle();
        }
    }


    /**
     * Only the text's alpha changes, to 1 or 0.5; super.setEnabled does not pass the enabled state
     * on to the child.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        TextView textView = this.findViewById(R.id.cua_link_text);
        textView.setAlpha(enabled ? 1f : 0.5f);
    }
}
