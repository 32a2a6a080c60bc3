/*
 * Header view for the accounts screen. It inflates its layout and fills its greeting and footer
 * from the clock and from styled attributes. It also exposes setters for the add-account button,
 * the e-statements icon, the footer click and the name text. Every setter finds its child view by
 * id on each call.
 */
package com.alsaro.mobile.obtaccounts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaro.mobile.R;

import java.util.Calendar;

public class AccountsHeader extends RelativeLayout {
    public AccountsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_account_header, this, true);
        
        // Read the header attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, 
            R.styleable.cua_container, 0, 0);
        // The TypedArray is recycled in finally so it is returned even if a view lookup or string
        // read throws.
        try {
            // Header text from attributes, replaced below by the greeting
            TextView name = findViewById(R.id.accounts_header_name);
            name.setText(a.getString(1));
            
            // Set greeting text
            String greeting = context.getString(R.string.acct_hdr_greeting_default);
            // Hours 6 to 11 give the morning greeting, 12 to 17 afternoon and 18 to 23 evening.
            // Hours 0 to 5 match no branch and keep the default. Example: at 05:30 the hour is 5,
            // so the default text is shown.
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (6 <= hourOfDay && hourOfDay < 12) {
                greeting = context.getString(R.string.acct_hdr_greeting_morning);
            } else if (12 <= hourOfDay && hourOfDay < 18) {
                greeting = context.getString(R.string.acct_hdr_greeting_afternoon);
            } else if (18 <= hourOfDay) {
                greeting = context.getString(R.string.acct_hdr_greeting_evening);
            }
            name.setText(greeting);

            // Clipping to the outline keeps the picture inside the container's outline shape.
            findViewById(R.id.pro_pic_container)
                .setClipToOutline(true);

            // Set footer inner text
            TextView footerText = findViewById(R.id.footer_text);
            // Index 0 of the cua_container styleable supplies the footer text, and index 1
            // supplies the header text above.
            footerText.setText(a.getString(0));

        } finally {
            a.recycle();
        }
    }
    
    public void setAddAccountListener(@Nullable android.view.View.OnClickListener l) {
        findViewById(R.id.add_account).setOnClickListener(l);
    }

    public void setEstatementsIcon(Drawable drawable) {
        ((ImageView) findViewById(R.id.estatements_icon)).setImageDrawable(drawable);
    }

    public void setEstatementsOnClickListener(@Nullable android.view.View.OnClickListener l) {
        findViewById(R.id.estatements_icon).setOnClickListener(l);
    }

    public void setEstatementsVisibile(boolean visible) {
        findViewById(R.id.estatements_icon).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFooterOnClickListener(@Nullable View.OnClickListener l) {
        View container = findViewById(R.id.footer_container);
        // Setting a listener also forces the footer container visible, even when the listener is
        // null.
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(l);
    }
    
    public void setName(String name) {
        ((TextView) findViewById(R.id.name)).setText(name);
    }
}
