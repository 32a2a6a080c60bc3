/*
 * Base for titled containers whose content rows go into an inner row_list. The subclass supplies
 * the layout, and the attribute constructor fills the title and description from cua_container
 * attributes. The addView overrides send children declared in XML, and any later additions, into
 * row_list instead of this view. The code-only constructor hides both title and description.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public abstract class CuaContainerBase extends LinearLayout {
    public CuaContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutId is called from the constructor before subclass fields exist, so overrides
        // must return a constant. Attaching the inflated layout goes through addView while the
        // child count is still 0.
        inflater.inflate(getLayoutId(), this, true);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_container,
                0, 0);

        try {
            TextView textView = findViewById(R.id.txt_title);
            String titleText = styledAttributes.getString(R.styleable.cua_container_title);
            // Upper-casing uses the default locale: title "Accounts" with title_uppercase true
            // becomes "ACCOUNTS".
            boolean titleUpperCase = styledAttributes.getBoolean(R.styleable.cua_container_title_uppercase, false);
            if (titleUpperCase && titleText != null) {
                titleText = titleText.toUpperCase();
            }

            if (titleText != null) {
                // A checked title gets full opacity and a bold face. An unchecked title keeps the
                // layout's alpha and a normal face.
                boolean titleChecked = styledAttributes.getBoolean(R.styleable.cua_container_title_checked, false);
                if (titleChecked) {
                    textView.setAlpha(1f);
                }

                try {
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                    textView.setTypeface(tf, titleChecked ? Typeface.BOLD : Typeface.NORMAL);
                } catch (IllegalArgumentException e) {
                    // keep the default typeface if the font asset cannot be loaded
                }
                textView.setText(titleText);
            } else {
                // Without a title attribute the title view is GONE, so no empty line takes space.
                textView.setVisibility(GONE);
            }

            textView = findViewById(R.id.txt_description);
            String descriptionText = styledAttributes.getString(R.styleable.cua_container_description);
            if (descriptionText != null) {
                try {
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                    textView.setTypeface(tf);
                } catch (IllegalArgumentException e) {
                    // keep the default typeface if the font asset cannot be loaded
                }
                textView.setText(descriptionText);
            } else {
                textView.setVisibility(GONE);
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    public CuaContainerBase(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutId(), this, true);

        TextView textView = findViewById(R.id.txt_title);
        textView.setVisibility(GONE);

        textView = findViewById(R.id.txt_description);
        textView.setVisibility(GONE);
    }

    abstract int getLayoutId();

    @Override
    public void removeAllViews() {
        LinearLayout layout = findViewById(R.id.row_list);
        layout.removeAllViews();
    }

    // The first child is the inflated layout itself; later children go into the row list.
    @Override
    public void addView(View view) {
        if (getChildCount() == 0) {
            super.addView(view);
        } else {
            LinearLayout layout = findViewById(R.id.row_list);
            layout.addView(view);
        }
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        if (getChildCount() == 0) {
            super.addView(view, layoutParams);
        } else {
            LinearLayout layout = findViewById(R.id.row_list);
            layout.addView(view, layoutParams);
        }
    }

    /**
     * Only the text changes, so a description made GONE at construction stays hidden.
     */
    public void setDescription(String description) {
        TextView textView = findViewById(R.id.txt_description);
        textView.setText(description);
    }
}
