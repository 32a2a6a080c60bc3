/*
 * White button with a border that only supplies its layout resource; the base class does all
 * inflation and title and enabled-state handling.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaro.mobile.R;

public class CuaButtonWhiteBorder extends CuaButtonWhiteBase {
    public CuaButtonWhiteBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_cua_button_white_border;
    }
}
