package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaro.mobile.R;

/**
 * Card form of the dynamic container that only names its layout. With just the attribute
 * constructor, it can only be created with an AttributeSet.
 */
public class CuaContainerDynamicCard extends CuaContainerDynamicBase {
    public CuaContainerDynamicCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentId() {
        return R.layout.layout_cua_container_dynamic_card;
    }
}
