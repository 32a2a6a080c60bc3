package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaro.mobile.R;

/**
 * Full-width titled container that only supplies its layout; the base handles title, description
 * and routing of child rows.
 */
public class CuaContainerFullWidth extends CuaContainerBase {
    public CuaContainerFullWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_cua_container_full_width;
    }
}
