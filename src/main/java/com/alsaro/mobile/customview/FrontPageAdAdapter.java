/*
 * Feeds a ViewPager of banner ads. It pads the banner list with one extra page at each end so that
 * swiping past the last or first banner shows a copy of the opposite end. Each page is a
 * FrontpageAd fragment that receives its banner as JSON text in its arguments.
 */
package com.alsaro.mobile.customview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaro.mobile.datamanagement.homepage.Banner;

public class FrontPageAdAdapter extends FragmentStatePagerAdapter {

    private Banner[] _banners;

    /**
     * Mode 1 passed to the superclass means only the currently shown fragment reaches the resumed
     * state.
     */
    public FrontPageAdAdapter(final FragmentManager fm, final Banner[] banners) {
        // behavior 1: only the current fragment is resumed
        super(fm, 1);
        _banners = banners;
    }

    @Override
    public int getCount(){
        try {
            // A single banner gets exactly one page. Otherwise there are length + 2 pages; with 3
            // banners that is 5. A null array throws, and the catch reports no pages.
            if(_banners.length == 1) return 1;
            else return _banners.length + 2;
        } catch (Exception e){
            return 0;
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position){
        Fragment adFragment = new FrontpageAd();
        int index = position;
        // With 3 banners, positions 0,1,2,3,4 map to indexes 2,0,1,2,0. The first and last pages
        // therefore mirror the opposite ends of the list.
        if(_banners.length != 1) {
            index = position - 1;
            if (position == 0){
                index = _banners.length - 1;
            }
            if(position > _banners.length) index = 0;
        }

        // An empty array or a null entry yields a fragment with no arguments.
        if(_banners.length > 0) {
            if (_banners[index] != null) {
                Bundle args = new Bundle();
                args.putString("BUNDLE_BANNER", _banners[index].toJSONObject().toString());
                adFragment.setArguments(args);
            }
        }

        return adFragment;
    }
}
