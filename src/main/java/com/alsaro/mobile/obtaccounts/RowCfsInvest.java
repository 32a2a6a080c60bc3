/*
 * Builds a self-contained row view by inflating its layout into itself, with setters for the title
 * and info text and a click hook on the action text.
 */
package com.alsaro.mobile.obtaccounts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class RowCfsInvest extends RelativeLayout {

    public RowCfsInvest(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.row_cfs_invest, this, true);

        // Font loading failures are ignored, so the row still shows with the layout's default
        // typeface.
        try {
            Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            ((TextView) findViewById(R.id.txtTitle)).setTypeface(roboto);
            ((TextView) findViewById(R.id.txtAction)).setTypeface(roboto);
            ((TextView) findViewById(R.id.txtInfo)).setTypeface(roboto);
        } catch (Exception e) { }
    }

    public void setTitle(String title) {
    ((TextView) findViewById(R.id.txtTitle)).setText(title);
}

    public void setInfo(String info) {
        ((TextView) findViewById(R.id.txtInfo)).setText(info);
    }



    /**
     * Overridden so the listener goes to the action text only; tapping elsewhere in the row does
     * nothing through this call.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.txtAction).setOnClickListener(listener);
    }

}
