/*
 * Shows login history for the current month and the two months before it, one page per month, in a
 * pager that cannot be swiped. Three buttons labelled with short month names switch pages and keep
 * one button selected. Each page is a FragLoginHistoryMonth that gets its month's first and last
 * day as MM-dd-yyyy strings in its arguments.
 */
package com.alsaro.mobile.LoginHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.LockableViewPager;
import com.alsaro.mobile.customview.ViewPagerButton;
import com.alsaro.mobile.fragment.FragmentFullBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RequiredDataModel(models = {}, secure = true)
public class ActivityLoginHistory extends FragmentFullBase {
    // Argument keys shared with FragLoginHistoryMonth, which reads the month's range back under
    // these names.
    static final String BUNDLE_ID_START_DATE = "BUNDLE_ID_START_DATE";
    static final String BUNDLE_ID_END_DATE = "BUNDLE_ID_END_DATE";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_login_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CuaHeader header = view.findViewById(R.id.alh_header);
        header.setCustomAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivityNav().onBackPressed();
            }
        });

        Calendar date = Calendar.getInstance();
        date.setTime(new Date());

        // Dates go to the server in the first form. The header form gives the short month name in
        // the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat headerFormat = new SimpleDateFormat("MMM");

        List<Fragment> fragments = new ArrayList<>();
        String[] headers = new String[3];
        // Steps back one month per pass, so index 0 is the current month and index 2 the oldest,
        // which matches the button order below.
        for(int i = 0; i < 3; i++) {
            headers[i] = headerFormat.format(date.getTime());

            // Pins the day to the month's first day and then its last; in a 30-day month this
            // gives day 1 and day 30.
            date.set(Calendar.DATE, date.getActualMinimum(Calendar.DATE));
            String startDate = dateFormat.format(date.getTime());
            date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));
            String endDate = dateFormat.format(date.getTime());

            fragments.add(getFragForMonth(startDate, endDate));
            // Stepping back from the last day lets Calendar clamp the day. For example, day 31
            // moved into a 30-day month becomes day 30, and the next pass resets the day anyway.
            date.add(Calendar.MONTH, -1);
        }

        LockableViewPager lockableViewPager = view.findViewById(R.id.alh_viewpager);
        MonthPagerAdapter pagerAdapter = new MonthPagerAdapter(getChildFragmentManager(), fragments);
        // Swiping is off so pages change only through the buttons, which keeps the selected button
        // in step with the page shown.
        lockableViewPager.setSwipeable(false);
        lockableViewPager.setAdapter(pagerAdapter);

        ViewPagerButton firstBtn = view.findViewById(R.id.alh_btn_1);
        firstBtn.setText(headers[0]);
        firstBtn.select();

        ViewPagerButton secondBtn = view.findViewById(R.id.alh_btn_2);
        secondBtn.setText(headers[1]);

        ViewPagerButton thirdBtn = view.findViewById(R.id.alh_btn_3);
        thirdBtn.setText(headers[2]);

        // Each listener moves the pager, selects its own button and deselects the other two.
        firstBtn.setOnClickListener(view1 -> {
            lockableViewPager.setCurrentItem(0);
            firstBtn.select();
            secondBtn.deselect();
            thirdBtn.deselect();
        });

        secondBtn.setOnClickListener(view1 -> {
            lockableViewPager.setCurrentItem(1);
            firstBtn.deselect();
            secondBtn.select();
            thirdBtn.deselect();
        });

        thirdBtn.setOnClickListener(view1 -> {
            lockableViewPager.setCurrentItem(2);
            firstBtn.deselect();
            secondBtn.deselect();
            thirdBtn.select();
        });
    }

    // Builds a month page whose start and end strings travel in its arguments bundle.
    private FragLoginHistoryMonth getFragForMonth(String startDate, String endDate) {
        FragLoginHistoryMonth fragment = new FragLoginHistoryMonth();

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ID_START_DATE, startDate);
        bundle.putString(BUNDLE_ID_END_DATE, endDate);
        fragment.setArguments(bundle);

        return fragment;
    }

    // Serves the prebuilt fragment list by index; the count is the list size, which is three here.
    private class MonthPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MonthPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

    }
}
