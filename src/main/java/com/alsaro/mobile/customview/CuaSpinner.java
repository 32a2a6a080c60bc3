/*
 * Spinner wrapper that shows a prompt in the closed spinner while keeping it out of the drop-down
 * list. setData installs the adapter and selects the prompt; the other methods forward to the
 * inner spinner found by id.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.alsaro.mobile.R;

import java.util.ArrayList;

public class CuaSpinner extends LinearLayout {

    public CuaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cua_spinner, this, true);
    }

    public int getSelectedItemPosition() {
        return ((AppCompatSpinner) findViewById(R.id.cua_spinner)).getSelectedItemPosition();
    }


    public void setData(ArrayList<String> data, String prompt) {
        // Add the default prompt to the array.
        data.add(prompt);
        final AppCompatSpinner itemSpinner = findViewById(R.id.cua_spinner);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.cua_spinner_item, data) {
            @Override
            public int getCount() {
                // Hide the last item out of the array in the default dropped list.
                int count = super.getCount();
                // With items A and B plus the prompt, the adapter holds 3 and reports 2, so the
                // drop-down lists only A and B; with only the prompt it reports 0.
                return count > 0 ? count - 1 : count;
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        itemSpinner.setAdapter(spinnerAdapter);// Set the custom adapter to the spinner.
        // getCount equals the prompt's index, 2 in that example, so getSelectedItemPosition
        // returns it until the user picks.
        itemSpinner.setSelection(spinnerAdapter.getCount());// Show the prompt item as the current selected item.


    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        final AppCompatSpinner itemType = findViewById(R.id.cua_spinner);
        itemType.setOnItemSelectedListener(listener);
    }

    public void setSelection(int index) {
        final AppCompatSpinner itemType = findViewById(R.id.cua_spinner);
        itemType.setSelection(index);
    }
}
