/*
 * Card container that reuses the base's title, description and row handling. It clips row_list to
 * the outline of its background so the rows cannot draw past that shape.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsaro.mobile.R;

public class CuaContainerCard extends CuaContainerBase {
    public CuaContainerCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout layout = findViewById(R.id.row_list);
        layout.setClipToOutline(true);
    }

    public CuaContainerCard(Context context) {
        super(context);

        LinearLayout layout = findViewById(R.id.row_list);
        layout.setClipToOutline(true);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_cua_container_card;
    }
}
