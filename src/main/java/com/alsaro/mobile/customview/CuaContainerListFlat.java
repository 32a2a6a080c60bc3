package com.alsaro.mobile.customview;

import android.content.Context;

import com.alsaro.mobile.R;

/**
 * Flat list container built only from code, so the base starts its title and description hidden.
 */
public class CuaContainerListFlat extends CuaContainerBase {
    public CuaContainerListFlat(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_cua_container_list_flat;
    }
}
