/*
 * Header bar with a close button, a title and an optional custom button, all configured from the
 * cua_header XML attributes when the view is inflated. The constructor reads those attributes and
 * applies text, fonts and sizes, then recycles them. The public setters let callers replace the
 * click actions, close text, visibility, title and custom icon afterwards. By default the close
 * button calls onBackPressed on the hosting activity.
 */
package com.alsaro.mobile.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaro.mobile.R;

public class CuaHeader extends RelativeLayout {

    public CuaHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.merge_cua_header, this, true);

        // The attributes are read once here and must be recycled, which the finally block below
        // does even if a step throws.
        TypedArray attributeValues =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.cua_header, 0, 0);

        try {
            TextView close = findViewById(R.id.cua_header_close);
            // The default close action casts the context to Activity, so this header must be
            // inflated with an Activity context; setCloseAction replaces this listener.
            close.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
            // A close_text attribute goes through setCloseText, where an empty value hides the
            // button. Without the attribute the layout's text keeps its icon font.
            if (attributeValues.getString(R.styleable.cua_header_close_text) != null) {
                setCloseText(context, attributeValues.getString(R.styleable.cua_header_close_text));
            } else {
                try {
                    close.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
                } catch (IllegalArgumentException e) {
                    // font asset missing; keep the default typeface
                }
            }
            // Because this runs after the branch above, close_font overrides whichever typeface
            // was set there and also fixes the size at 26sp.
            String closeFont = attributeValues.getString(R.styleable.cua_header_close_font);
            if (closeFont != null) {
                close.setTypeface(Typeface.createFromAsset(context.getAssets(), closeFont));
                close.setTextSize(26);
            }

            TextView title = findViewById(R.id.cua_header_title);
            title.setText(attributeValues.getString(R.styleable.cua_header_title));
            try {
                title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            } catch (IllegalArgumentException e) {
                // font asset missing; keep the default typeface
            }

            // The custom button is configured and made visible only when custom_text is set;
            // otherwise it keeps the visibility from the layout.
            String custom = attributeValues.getString(R.styleable.cua_header_custom_text);
            if (custom != null) {
                String customFont = attributeValues.getString(R.styleable.cua_header_custom_font);
                TextView customButton = findViewById(R.id.cua_header_custom);
                customButton.setText(custom);
                customButton.setContentDescription(attributeValues.getString(R.styleable.cua_header_custom_description));
                customButton.setVisibility(View.VISIBLE);
                if (customFont != null) {
                    try {
                        customButton.setTypeface(Typeface.createFromAsset(context.getAssets(), customFont));
                    } catch (IllegalArgumentException e) {
                        // font asset missing; keep the default typeface
                    }
                    // An icon font gets 26sp, while plain text without custom_font gets 16sp,
                    // matching the sizes setCloseText and setCustomTextIcon use.
                    customButton.setTextSize(26);
                } else {
                    customButton.setTextSize(16);
                }
            }
        } finally {
            attributeValues.recycle();
        }
    }

    /**
     * Public API.
     */
    public void setCloseAction(View.OnClickListener listener) {
        findViewById(R.id.cua_header_close).setOnClickListener(listener);
    }

    /**
     * Handles three cases. Null shows the close-icon string at 34sp in the icon font, an empty
     * string hides the button, and any other text is shown at 16sp in Roboto. Only the empty case
     * touches visibility, so once hidden, the button stays GONE until setCloseVisibility shows it
     * again.
     */
    public void setCloseText(Context context, @Nullable String text) {

        TextView closeButton = findViewById(R.id.cua_header_close);

        if (text == null) {
            closeButton.setText(context.getString(R.string.icon_close));
            closeButton.setTextSize(34);
            try {
                closeButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
            } catch (IllegalArgumentException e) {
                // font asset missing; keep the default typeface
            }
        } else if (text.isEmpty()) {
            closeButton.setVisibility(GONE);
        } else {
            closeButton.setText(text);
            closeButton.setTextSize(16);
            try {
                closeButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            } catch (IllegalArgumentException e) {
                // font asset missing; keep the default typeface
            }
        }
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setCloseVisibility(int visibility) {
        findViewById(R.id.cua_header_close).setVisibility(visibility);
    }

    public void setCustomAction(View.OnClickListener listener) {
        findViewById(R.id.cua_header_custom).setOnClickListener(listener);
    }

    public void setCustomContentDescription(String description) {
        ((TextView) findViewById(R.id.cua_header_custom)).setContentDescription(description);
    }

    /**
     * Sets the custom button's text, description and font at 26sp but leaves its visibility alone,
     * so setCustomVisibility is still needed if the button is hidden.
     */
    public void setCustomTextIcon(String text, Typeface font, String description) {
        TextView button = findViewById(R.id.cua_header_custom);

        button.setText(text);
        button.setContentDescription(description);
        button.setTypeface(font);
        button.setTextSize(26);
    }

    public void setCustomVisibility(int visibility) {
        findViewById(R.id.cua_header_custom).setVisibility(visibility);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.cua_header_title)).setText(title);
    }
}
