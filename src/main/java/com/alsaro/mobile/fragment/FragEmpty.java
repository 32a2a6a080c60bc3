/*
 * Placeholder fragment that only inflates the fragment_empty layout. Content-view logging is
 * switched off by its annotation, and it loads no data.
 */
package com.alsaro.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;

@LogContentView(enabled = false)
public class FragEmpty extends com.alsaro.mobile.fragment.FragmentBase {

    public FragEmpty(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
