/*
 * Base for containers filled from code: the subclass picks the layout, and the constructor sets a
 * title, a footer action text and the icon font for the settings image. Callers then add or clear
 * rows, show or hide the footer, empty-state and settings areas, and attach click listeners. Rows
 * go through addRow into row_list, not through addView.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public abstract class CuaContainerDynamicBase extends LinearLayout {
    public CuaContainerDynamicBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // getContentId runs during the super constructor, so implementations must return a
        // constant and not rely on subclass fields.
        inflater.inflate(getContentId(), this, true);

        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_container,
                0, 0);

        try {
            TextView textView = findViewById(R.id.txt_title);
            String titleText = styledAttributes.getString(R.styleable.cua_container_title);
            textView.setText(titleText);

            textView = findViewById(R.id.txt_action);
            // The description attribute supplies the footer action text. A missing attribute gives
            // null, which TextView shows as empty.
            String actionText = styledAttributes.getString(R.styleable.cua_container_description);
            textView.setText(actionText);

            try {
                // Only the settings image view gets this font; the title and action keep the
                // layout's typeface.
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
                textView = findViewById(R.id.txt_settings_image);
                textView.setTypeface(tf);
            } catch (IllegalArgumentException e) {
                // keep the default typeface if the font asset cannot be loaded
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Code-only construction leaves the title and action text as the layout defines them; setTitle
     * can set the title later.
     */
    public CuaContainerDynamicBase(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getContentId(), this, true);

        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            TextView textView = findViewById(R.id.txt_settings_image);
            textView.setTypeface(tf);
        } catch (IllegalArgumentException e) {
            // keep the default typeface if the font asset cannot be loaded
        }
    }

    protected abstract int getContentId();

    public void addRow(View view) {
        LinearLayout layout = findViewById(R.id.row_list);
        layout.addView(view);
    }

    public void setFooterOnClickListener(OnClickListener listener) {
        findViewById(R.id.txt_action).setOnClickListener(listener);
    }

    public void setFooterVisibile(boolean visible) {
        // GONE removes the footer from layout instead of leaving blank space.
        findViewById(R.id.footer).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNoContentVisible(boolean visible) {
        findViewById(R.id.no_content).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSettingsOnClickListener(OnClickListener listener) {
        findViewById(R.id.settings_container).setOnClickListener(listener);
    }

    public void setSettingsVisibile(boolean visible) {
        findViewById(R.id.settings_container).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        TextView textView = findViewById(R.id.txt_title);
        textView.setText(title);
    }

    public void removeRows() {
        // Clears only the rows; the title, footer and settings areas stay.
        LinearLayout layout = findViewById(R.id.row_list);
        layout.removeAllViews();
    }
}
