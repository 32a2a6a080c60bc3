/*
 * A row view that inflates its layout into itself and shows four corner labels, an icon glyph and
 * a border line. The constructor loads two font assets and applies them. Any failure there is
 * swallowed, so the row still appears with default typefaces. Each setter looks its label up by id
 * on every call instead of keeping a reference.
 */
package com.alsaro.mobile.obtaccounts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaro.mobile.R;

public class FullAccountSummaryRow extends ConstraintLayout {

    public FullAccountSummaryRow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_full_account_list_row, this, true);
        // Any exception, such as a missing asset, ends the block at that step, so labels not yet
        // reached keep their default typeface.
        try {
            Typeface font1 = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            ((TextView) findViewById(R.id.icon_char)).setTypeface(font1);

            Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            ((TextView) findViewById(R.id.lbl_top_left)).setTypeface(font2);
            ((TextView) findViewById(R.id.lbl_bot_left)).setTypeface(font2);
            ((TextView) findViewById(R.id.lbl_top_right)).setTypeface(font2);
            ((TextView) findViewById(R.id.lbl_bot_right)).setTypeface(font2);
        } catch (Exception ignored) {
        }
    }

    public void borderVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden border also gives up its space in the layout.
        findViewById(R.id.view_border).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBotLeftText(String newValue) {
        ((TextView) findViewById(R.id.lbl_bot_left)).setText(newValue);
    }

    public void setBotRightText(String newValue) {
        ((TextView) findViewById(R.id.lbl_bot_right)).setText(newValue);
    }

    public void setTopLeftText(String newValue) {
        ((TextView) findViewById(R.id.lbl_top_left)).setText(newValue);
    }

    public void setTopRightText(String newValue) {
        ((TextView) findViewById(R.id.lbl_top_right)).setText(newValue);
    }
}
