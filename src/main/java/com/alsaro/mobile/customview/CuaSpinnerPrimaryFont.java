/*
 * Inflates the primary-font spinner layout into this LinearLayout and adds no behavior of its own.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alsaro.mobile.R;

public class CuaSpinnerPrimaryFont extends LinearLayout {
    public CuaSpinnerPrimaryFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_spinner_primary_font, this, true);
    }
}
