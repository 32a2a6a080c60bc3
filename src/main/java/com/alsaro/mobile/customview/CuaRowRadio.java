/*
 * Row around a radio button from the radio row layout. The base binds the title and other
 * attributes, and getRadioButton hands out the button itself.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.alsaro.mobile.R;

public class CuaRowRadio extends CuaRowBase {

    public CuaRowRadio(Context context) {
        super(context);
    }

    public CuaRowRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    int getLayoutId() {
        return R.layout.radio_button_row;
    }

    public AppCompatRadioButton getRadioButton() {
        return this.findViewById(R.id.cua_row_radio_button);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state to the radio button, which super.setEnabled would not do, and dims both
        // button and title to 0.6 alpha when disabled.
        super.setEnabled(enabled);
        RadioButton clone = this.findViewById(R.id.cua_row_radio_button);
        clone.setEnabled(enabled);
        clone.setAlpha(enabled ? 1f : 0.6f);
        TextView textView = this.findViewById(R.id.cua_row_title);
        textView.setAlpha(enabled ? 1f : 0.6f);
    }
}
