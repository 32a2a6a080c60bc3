/*
 * Collapsible text block that inflates its layout and shows a heading and a summary taken from the
 * cua_expanding_text attributes. It starts collapsed, with the summary GONE and a down arrow. A
 * click anywhere on the view flips the summary's visibility and swaps the arrow. That visibility
 * is the only state, so no field tracks whether the block is expanded.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class CuaExpandingText extends LinearLayout {
    public CuaExpandingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_cua_expanding_text, this, true);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_expanding_text,
                0, 0);

        try {
            String titleText = styledAttributes.getString(R.styleable.cua_expanding_text_title);

            TextView textView = findViewById(R.id.txt_heading);
            // Font loading is not caught here, so a missing asset ends the constructor with an
            // exception after finally recycles the attributes.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Medium.ttf"));
            textView.setText(titleText);

            textView = findViewById(R.id.txt_summary);
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.ttf"));
            textView.setText(styledAttributes.getString(R.styleable.cua_expanding_text_description));
            // GONE rather than INVISIBLE, so the collapsed block reserves no space for the
            // summary.
            textView.setVisibility(GONE);

            ((ImageView)findViewById(R.id.img_toggle)).setImageDrawable(context.getDrawable(R.drawable.ic_expand_down));

            // Tapping toggles the summary and swaps the arrow icon.
            setOnClickListener((View view) -> {
                TextView txtSummary = findViewById(R.id.txt_summary);
                ImageView imgToggle = findViewById(R.id.img_toggle);

                // The current visibility decides each click: a first click finds GONE and expands
                // with the up arrow, and a second finds VISIBLE and collapses with the down arrow.
                if(txtSummary.getVisibility() == View.VISIBLE) {
                    txtSummary.setVisibility(View.GONE);
                    imgToggle.setImageDrawable(context.getDrawable(R.drawable.ic_expand_down));
                } else {
                    txtSummary.setVisibility(View.VISIBLE);
                    imgToggle.setImageDrawable(context.getDrawable(R.drawable.ic_expand_up));
                }
            });
        } finally {
            styledAttributes.recycle();
        }
    }
}
