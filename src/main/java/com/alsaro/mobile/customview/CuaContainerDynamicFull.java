package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaro.mobile.R;

/**
 * Full-width form of the dynamic container that only names its layout and offers both the
 * attribute and the code-only constructors of the base.
 */
public class CuaContainerDynamicFull extends CuaContainerDynamicBase {
    public CuaContainerDynamicFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuaContainerDynamicFull(Context context) {
        super(context);
    }

    @Override
    protected int getContentId() {
        return R.layout.layout_cua_container_dynamic_full;
    }
}
