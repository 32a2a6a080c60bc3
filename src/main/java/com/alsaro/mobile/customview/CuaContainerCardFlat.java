package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaro.mobile.R;

/**
 * Flat card variant that only swaps the layout. The card constructors still clip row_list, so the
 * flat layout must contain it.
 */
public class CuaContainerCardFlat extends CuaContainerCard {
    public CuaContainerCardFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuaContainerCardFlat(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_cua_container_card_flat;
    }
}
