/*
 * Two-text row inflated from its layout and filled from the cua_text_row attributes: left text,
 * right text color, an optional right icon and a bottom line. The constructor binds the attributes
 * once, and the setters then update children by id. kvInfoColor colors both the right text and the
 * icon, and setRightColor keeps that pairing at runtime.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

/**
 * Row with a left text, a right text, an optional right icon and a bottom line.
 */
@Deprecated
public class CuaTextRow extends RelativeLayout {

    public CuaTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_text_row, this, true);

        // The array is recycled in finally, so it is released even if a lookup throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.cua_text_row,
                0, 0);

        try {

            final TextView kvText = this.findViewById(R.id.kv_row_text);
            kvText.setText(a.getString(R.styleable.cua_text_row_kvText));

            // Only the right text's color comes from attributes, not its content, which is set
            // through setRightText.
            final TextView kvInfo = this.findViewById(R.id.kv_row_text_info);
            if (a.hasValue(R.styleable.cua_text_row_kvInfoColor)) {
                kvInfo.setTextColor(a.getColor(R.styleable.cua_text_row_kvInfoColor, 0));
            }


            final ImageView imageView = this.findViewById(R.id.kv_row_kv_image_icon);
            Drawable drawable = a.getDrawable(R.styleable.cua_text_row_kvIcon);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                String contentDescription = a.getString(R.styleable.cua_text_row_android_contentDescription);
                imageView.setContentDescription(contentDescription);
                if (a.hasValue(R.styleable.cua_text_row_kvInfoColor)) {
                    imageView.setColorFilter(a.getColor(R.styleable.cua_text_row_kvInfoColor, 0));
                }
            } else {
                imageView.setVisibility(View.GONE);
            }


            // Left text uses Roboto Regular and right text Roboto Medium; if the Regular load
            // fails, the catch skips the rest and both keep the default font.
            try {
                final Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                kvText.setTypeface(robotoRegular);

                final Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                kvInfo.setTypeface(robotoMedium);

            } catch (Exception ignored) {
                // Wrong name or path of fontfile might cause an exception
            }

            // lineVisible defaults to true; going through setLineVisible means XML and code toggle
            // the same view.
            boolean isLineVisible = a.getBoolean(R.styleable.cua_text_row_lineVisible, true);
            this.setLineVisible(isLineVisible);

        } finally {
            a.recycle();
        }
    }

    public void setLeftText(String title) {
        final TextView kvText = this.findViewById(R.id.kv_row_text);
        kvText.setText(title);
    }

    public void setLineVisible(boolean yes) {
        findViewById(R.id.kv_row_btm_line).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the same color on the text and as a tint on the icon, even while the icon is hidden.
     */
    public void setRightColor(int color) {
        final TextView kvText = this.findViewById(R.id.kv_row_text_info);
        final ImageView imageView = this.findViewById(R.id.kv_row_kv_image_icon);
        kvText.setTextColor(color);
        imageView.setColorFilter(color);
    }

    /**
     * Also makes the icon visible, undoing the hide the constructor applies when no kvIcon was
     * given.
     */
    public void setRightIcon(Drawable icon) {
        final ImageView imageView = this.findViewById(R.id.kv_row_kv_image_icon);
        imageView.setImageDrawable(icon);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        final TextView kvText = this.findViewById(R.id.kv_row_text_info);
        kvText.setText(text);
    }


}
