/*
 * Abstract base for the row views: each subclass supplies a layout through getLayoutId, and both
 * constructors inflate it into this RelativeLayout and then find children by shared ids such as
 * title, info, value, icon and bottom line. The code constructor hides info and value; the XML
 * constructor fills them from attributes and hides each one that is absent. Later setters change
 * children directly by id with no cached fields, so every subclass layout must contain each id
 * used here.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public abstract class CuaRowBase extends RelativeLayout {


    public CuaRowBase(Context context) {
        super(context);
        // getLayoutId runs during super construction, before subclass fields are set, so
        // implementations must return a constant and not read instance state.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        final TextView infoTextView = this.findViewById(R.id.cua_row_info);
        final TextView valueTextView = this.findViewById(R.id.cua_row_value);

        try {
            final Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            ((TextView) this.findViewById(R.id.cua_row_title)).setTypeface(robotoRegular);
            valueTextView.setTypeface(robotoRegular);
            infoTextView.setTypeface(robotoRegular);
        } catch (Exception ignored) {
            // Wrong name or path of fontfile might cause an exception
        }

        // In rows built from code, value and info start hidden.
        valueTextView.setVisibility(View.GONE);

        infoTextView.setVisibility(View.GONE);

    }

    public void setTitle(String title) {
        TextView titleTextView = this.findViewById(R.id.cua_row_title);
        titleTextView.setText(title);
    }

    public void setTitle(Spannable title) {
        TextView titleTextView = this.findViewById(R.id.cua_row_title);
        titleTextView.setText(title);
    }

    public CuaRowBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        // Attributes come from the cua_row_button set, and the finally block recycles the array
        // even if a lookup throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_row_button,
                0, 0);

        try {
            final ImageView imageView = this.findViewById(R.id.cua_row_kv_image_icon);
            Drawable drawable = a.getDrawable(R.styleable.cua_row_button_kvIcon);
            // With a kvIcon drawable the image gets it plus the content description and an
            // optional groupCuaColor filter; without one, iconVisible(false) dispatches to the
            // subclass override, which may hide the whole icon box.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                String contentDescription = a.getString(R.styleable.cua_row_button_android_contentDescription);
                imageView.setContentDescription(contentDescription);
                if (a.hasValue(R.styleable.cua_row_button_groupCuaColor)) {
                    imageView.setColorFilter(a.getColor(R.styleable.cua_row_button_groupCuaColor, 0));
                }
            } else {
                iconVisible(false);
            }
            final TextView titleTextView = this.findViewById(R.id.cua_row_title);
            // The title text is taken from the android:contentDescription attribute, the same
            // value given to the icon image above.
            String title = a.getString(R.styleable.cua_row_button_android_contentDescription);
            titleTextView.setText(title);
            if (a.hasValue(R.styleable.cua_row_button_titleColor)) {
                titleTextView.setTextColor(a.getColor(R.styleable.cua_row_button_titleColor, 0));
            }
            final TextView infoTextView = this.findViewById(R.id.cua_row_info);

            String info = a.getString(R.styleable.cua_row_button_kvInfo);
            if (info != null) {
                infoTextView.setText(info);
            } else {
                infoTextView.setVisibility(View.GONE);
            }

            final TextView valueTextView = this.findViewById(R.id.cua_row_value);

            String value = a.getString(R.styleable.cua_row_button_kvValue);
            if (value != null) {
                valueTextView.setText(value);
            } else {
                valueTextView.setVisibility(View.GONE);
            }

            // lineVisible defaults to true, so the bottom line shows unless XML turns it off.
            boolean isLineVisible = a.getBoolean(R.styleable.cua_row_button_lineVisible, true);
            this.findViewById(R.id.cua_row_btm_line).setVisibility(isLineVisible ? View.VISIBLE : View.GONE);


            try {
                final Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                titleTextView.setTypeface(robotoRegular);
                infoTextView.setTypeface(robotoRegular);
                valueTextView.setTypeface(robotoRegular);
            } catch (Exception ignored) {
                // Wrong name or path of fontfile might cause an exception
            }

        } finally {
            a.recycle();
        }
    }

    /**
     * Layout resource inflated by both constructors; it must hold every child id this class looks
     * up, or the lookups return null and the calls on them fail.
     */
    abstract int getLayoutId();

    public void borderVisible(boolean yes) {
        findViewById(R.id.cua_row_btm_line).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    public ImageView getIcon() {
        return this.findViewById(R.id.cua_row_kv_image_icon);
    }

    public String getTitle() {
        return ((TextView) this.findViewById(R.id.cua_row_title)).getText().toString();
    }

    public void iconVisible(boolean yes) {
        this.findViewById(R.id.cua_row_kv_image_icon).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    public void setIcon(Drawable icon) {
        this.getIcon().setImageDrawable(icon);
    }


    public void setIconColor(int color) {
        this.getIcon().setColorFilter(color);
    }

    /**
     * Unlike setValue, this also makes the info visible again.
     */
    public void setInfo(String info) {
        final TextView infoTextView = this.findViewById(R.id.cua_row_info);
        infoTextView.setText(info);
        infoTextView.setVisibility(View.VISIBLE);
    }

    /**
     * setTextColor and setTitleColor both color only the title; neither touches info or value.
     */
    public void setTextColor(int color) {
        final TextView titleTextView = this.findViewById(R.id.cua_row_title);
        titleTextView.setTextColor(color);
    }

    public void setTitleColor(int color) {
        final TextView titleTextView = this.findViewById(R.id.cua_row_title);
        titleTextView.setTextColor(color);
    }

    /**
     * Visibility is left unchanged, so in a code-built row, where the value starts hidden,
     * valueVisible(true) is also needed.
     */
    public void setValue(String value) {
        final TextView valueTextView = this.findViewById(R.id.cua_row_value);
        valueTextView.setText(value);
    }


    public void setValueColor(int color) {
        final TextView valueTextView = this.findViewById(R.id.cua_row_value);
        valueTextView.setTextColor(color);
        // Also forces alpha to 1, replacing any earlier alpha on the value.
        valueTextView.setAlpha(1f);
    }

    public void valueVisible(boolean yes) {
        this.findViewById(R.id.cua_row_value).setVisibility(yes ? View.VISIBLE : View.GONE);
    }
}
