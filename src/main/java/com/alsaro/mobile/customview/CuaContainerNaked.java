package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaro.mobile.R;

/**
 * Container that only supplies the naked layout resource; title, description and child row routing
 * all come from the base.
 */
public class CuaContainerNaked extends CuaContainerBase {
    public CuaContainerNaked(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_cua_container_naked;
    }
}
