/*
 * One drawer list row built from an inflated layout: an icon glyph drawn in a bundled Material
 * Icons font, and a title. Its setters look up the child views on every call. borderVisible uses
 * GONE, so a hidden border takes no space.
 */
package com.alsaro.mobile.obtaccounts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class AccountsDrawerRow extends RelativeLayout {
    public AccountsDrawerRow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.row_accounts_drawer_list, this, true);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), 
            "fonts/MaterialIconsRound-Regular.otf");
        TextView icon = findViewById(R.id.row_icon);
        icon.setTypeface(typeface);
    }
    
    public void borderVisible(boolean status) {
        findViewById(R.id.row_bottom_border).setVisibility(status ? View.VISIBLE : View.GONE);
    }
    
    public void setIcon(String c) {
        ((TextView) findViewById(R.id.row_icon)).setText(c);
    }
    
    public void setTitle(String c) {
        ((TextView) findViewById(R.id.row_title)).setText(c);
    }
}
