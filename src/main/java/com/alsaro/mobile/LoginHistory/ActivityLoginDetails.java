/*
 * Shows one login's details in five rows, reading the values from string arguments under the keys
 * DATE, TIME, SOURCE, METHOD and IP, which LoginHistoryRow.showDetails puts there. The header's
 * close action steps back, and its custom action opens the profile home screen. Each row's
 * secondary text is set in bold after its value is filled.
 */
package com.alsaro.mobile.LoginHistory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.profile.FragProfileHome;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaRowText;
import com.alsaro.mobile.fragment.FragmentFullBase;

/**
 * Needs no data models, but the annotation still marks the screen secure.
 */
@RequiredDataModel(models = {}, secure = true)
public class ActivityLoginDetails extends FragmentFullBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_login_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up through the navigation activity rather than through the inflated
        // view, so the layout must be reachable from there by this point.
        CuaHeader head = getActivityNav().findViewById(R.id.ald_header);
        // Set the close text, close visibility, close action and custom action of the header.
        head.setCloseText(getContext(), "");
        head.setCloseVisibility(View.VISIBLE);
        head.setCloseAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivityNav().onBackPressed();
            }
        });
        head.setCustomAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivityNav().showScreen(FragProfileHome.class, R.id.action_profile);
            }
        });

        // These defaults leave a row blank when its key is absent from the arguments.
        String date = "";
        String time = "";
        String source = "";
        String method = "";
        String ip = "";
        if(getArguments().containsKey("DATE")) {
            date = getArguments().getString("DATE");
        }
        if(getArguments().containsKey("TIME")) {
            time = getArguments().getString("TIME");
        }
        if(getArguments().containsKey("SOURCE")) {
            source = getArguments().getString("SOURCE");
        }
        if(getArguments().containsKey("METHOD")) {
            method = getArguments().getString("METHOD");
        }
        if(getArguments().containsKey("IP")) {
            ip = getArguments().getString("IP");
        }

        // Rows 1 to 5 take date, time, source, method and IP in that order. Each row is found
        // twice: once to set its value and once to reach its secondary text view.
        CuaRowText head1 = getActivityNav().findViewById(R.id.ald_row_1);
        head1.setInfo(date);
        TextView headTv = getActivityNav().findViewById(R.id.ald_row_1)
                .findViewById(R.id.cuaRowText_secondary);
        // Keeps the row's current typeface and only adds the bold style to it.
        headTv.setTypeface(headTv.getTypeface(), Typeface.BOLD);

        CuaRowText head2 = getActivityNav().findViewById(R.id.ald_row_2);
        head2.setInfo(time);
        TextView headTv2 = getActivityNav().findViewById(R.id.ald_row_2)
                .findViewById(R.id.cuaRowText_secondary);
        headTv2.setTypeface(headTv2.getTypeface(), Typeface.BOLD);

        CuaRowText head3 = getActivityNav().findViewById(R.id.ald_row_3);
        head3.setInfo(source);
        TextView headTv3 = getActivityNav().findViewById(R.id.ald_row_3)
                .findViewById(R.id.cuaRowText_secondary);
        headTv3.setTypeface(headTv3.getTypeface(), Typeface.BOLD);

        CuaRowText head4 = getActivityNav().findViewById(R.id.ald_row_4);
        head4.setInfo(method);
        TextView headTv4 = getActivityNav().findViewById(R.id.ald_row_4)
                .findViewById(R.id.cuaRowText_secondary);
        headTv4.setTypeface(headTv4.getTypeface(), Typeface.BOLD);

        CuaRowText head5 = getActivityNav().findViewById(R.id.ald_row_5);
        head5.setInfo(ip);
        TextView headTv5 = getActivityNav().findViewById(R.id.ald_row_5)
                .findViewById(R.id.cuaRowText_secondary);
        headTv5.setTypeface(headTv5.getTypeface(), Typeface.BOLD);
    }

    // Nothing happens when models load, because the screen uses no models and fills itself in
    // onViewCreated.
    @Override
    public void dataModelsConfirmedLoaded() {

    }
}
