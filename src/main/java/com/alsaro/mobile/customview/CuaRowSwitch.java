/*
 * Row holding a switch from the switch layout, exposed through getSwitch. Both constructors
 * install the same touch listener after the base has inflated and bound attributes.
 */
package com.alsaro.mobile.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

import com.alsaro.mobile.R;

public class CuaRowSwitch extends CuaRowBase {

    @SuppressLint("ClickableViewAccessibility")
    public CuaRowSwitch(Context context) {
        super(context);

        final SwitchCompat switchView = this.findViewById(R.id.cua_row_switch);
        // Returning true for ACTION_MOVE consumes drag events so the thumb cannot be slid; down
        // and up still reach the switch, so a tap toggles it.
        switchView.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_MOVE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CuaRowSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        final SwitchCompat switchView = this.findViewById(R.id.cua_row_switch);
        switchView.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_MOVE);
    }

    @Override
    int getLayoutId() {
        return R.layout.cua_row_switch;
    }

    public SwitchCompat getSwitch() {
        return this.findViewById(R.id.cua_row_switch);
    }

}
