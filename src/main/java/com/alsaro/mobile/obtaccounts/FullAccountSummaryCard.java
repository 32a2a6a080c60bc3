/*
 * A card view that inflates its own layout, holding a left label, a right label and a list of
 * rows. Rows are appended to an inner LinearLayout in call order. removeRows empties only that
 * inner layout and leaves both labels unchanged.
 */
package com.alsaro.mobile.obtaccounts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class FullAccountSummaryCard extends LinearLayout {
    public FullAccountSummaryCard(Context context) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching with true puts the inflated layout inside this view, so the findViewById calls
        // below search within it.
        layoutInflater.inflate(R.layout.full_account_summary_card, this, true);
    }

    public void addRow(View row) {
        LinearLayout linearLayout = findViewById(R.id.fullAcctSummary_parentLinearLayout);
        linearLayout.addView(row);
    }

    public void removeRows() {
        LinearLayout linearLayout = findViewById(R.id.fullAcctSummary_parentLinearLayout);
        linearLayout.removeAllViews();
    }

    public void setLeftText(String text) {
        TextView leftText = findViewById(R.id.fullAcctSummary_leftText);

        leftText.setText(text);
    }

    public void setRightText(String text) {
        TextView rightText = findViewById(R.id.fullAcctSummary_rightText);

        rightText.setText(text);
    }
}
