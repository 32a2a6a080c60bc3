/*
 * Input variant that only supplies the filled layout to the shared input base.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaro.mobile.R;

public class CuaInputFilled extends CuaInputBase {

    public CuaInputFilled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    int getLayoutId() {
        return R.layout.merge_cua_input_filled;
    }
}
