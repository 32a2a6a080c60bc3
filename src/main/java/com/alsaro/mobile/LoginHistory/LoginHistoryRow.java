/*
 * Makes one row of the history list. setData formats a LoginRecord into the date, time and source
 * icon views and keeps those values as strings, and showDetails passes the strings to the detail
 * screen. Icon fonts are loaded once and shared by all rows through static fields.
 */
package com.alsaro.mobile.LoginHistory;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;

import java.text.SimpleDateFormat;

public class LoginHistoryRow extends LinearLayout {

    private static Typeface _fa;
    private static Typeface _md;

    private Context _context;
    private boolean _isExpanded;
    private String _date;
    private String _time;
    private String _source;
    private String _method;
    private String _ip;

    public LoginHistoryRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        _context = context;
        LayoutInflater.from(context).inflate(R.layout.view_loghist_row, this, true);

        // Loaded by the first row only; later rows reuse the shared fonts.
        if (_fa == null || _md == null) {
            _fa = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            _md = Typeface.createFromAsset(context.getAssets(), "fonts/MaterialIconsRound-Regular.otf");
        }

        TextView collapseIcon = findViewById(R.id.vlhr_collapse_icon);
        collapseIcon.setTypeface(_fa);

        // Unlike the icon fonts, these text fonts are loaded again for every row.
        Typeface demiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        TextView dateView = findViewById(R.id.vlhr_date);
        dateView.setTypeface(bold);

        TextView timeView = findViewById(R.id.vlhr_time);
        timeView.setTypeface(demiBold);

        updateView();
    }

    public void setData(LoginRecord loginRecord) {
        // A record with no known source type shows blank source text and no icon.
        _source = loginRecord._appType != null ? loginRecord._appType.getValue() : "";

        TextView sourceIcon = findViewById(R.id.vlhr_source_icon);
        String sourceIconStr = loginRecord._appType != null ? getContext().getString(loginRecord._appType.getIconId()) : "";
        sourceIcon.setText(sourceIconStr);
        // The iOS glyph comes from the first icon font, and every other source uses the second.
        sourceIcon.setTypeface(loginRecord._appType == ApplicationType.IOS ? _fa : _md);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
        _date = dateFormat.format(loginRecord._time);
        TextView dateView = findViewById(R.id.vlhr_date);
        dateView.setText(_date);

        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        // Gives 12-hour time with AM/PM followed by the record's timezone text, for example 09:05
        // PM and then the zone.
        _time = String.format("%s %s", timeFormat.format(loginRecord._time), loginRecord._timezone);
        TextView timeView = findViewById(R.id.vlhr_time);
        timeView.setText(_time);

        _method = loginRecord._authType;
        _ip = loginRecord._ip;
    }

    public void updateView() {
    }

    public void toggleVisibility() {
        _isExpanded = !_isExpanded;
    }

    /**
     * The context given to the constructor must be an ActivityNavigation, or the cast fails. The
     * bundle keys are the ones ActivityLoginDetails reads.
     */
    public void showDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("DATE", _date);
        bundle.putString("TIME", _time);
        bundle.putString("SOURCE", _source);
        bundle.putString("METHOD", _method);
        bundle.putString("IP", _ip);

        ((ActivityNavigation)_context).showScreen(ActivityLoginDetails.class, R.id.action_global_login_details, bundle);
    }
}
