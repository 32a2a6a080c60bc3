/*
 * Row built in code that inflates its layout into itself and shows a title in the Roboto Regular
 * asset font. It can also show an icon drawn as text in a Material icons font, and show or hide
 * its border line.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class CuaDynamicRow extends RelativeLayout {
    public CuaDynamicRow(Context context) {
        super(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_cua_dynamic_row, this, true);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        TextView textView = findViewById(R.id.txt_title);
        textView.setTypeface(tf);
    }

    public void setIcon(String iconName, String iconText) {
        // The icon is plain text rendered in the icon font, so iconName must be a name that font
        // draws as a glyph. The font is loaded again on each call.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/MaterialIconsRound-Regular.otf");

        TextView textView = findViewById(R.id.txt_action_image);
        textView.setText(iconName);
        textView.setTypeface(tf);
    }

    public void setTitle(String title) {
        TextView textView = findViewById(R.id.txt_title);
        textView.setText(title);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setBorderVisiblity(int visiblity) {
        View view = findViewById(R.id.border);
        view.setVisibility(visiblity);
    }
}
