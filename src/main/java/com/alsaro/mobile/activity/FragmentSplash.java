package com.alsaro.mobile.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alsaro.mobile.R;
import com.alsaro.mobile.analytics.Analytics;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.fragment.FragmentBase;

/**
 * Main splash view for initial application load.
 * This will show the splash screen and jump straight to the home page.
 */
public class FragmentSplash extends FragmentBase
{

//---------------------------------------------------------------
// System override
//---------------------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    /**
     * Cancels Volley requests tagged with this fragment so none complete after it leaves the
     * foreground.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // Cancel outstanding web requests
        VolleySingleton.getInstance().getRequestQueue().cancelAll(this);
    }

    @Override
    public void onResume()
    {
        // Every resume jumps straight to home. The flag makes home reload its data models rather
        // than reuse loaded ones.
        super.onResume();

        // Go to home, forcing a data model load
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_ID_FORCE_DATAMODEL_LOAD", true);
        // Logged on every resume, not once per process.
        Analytics.logEvent(getActivity(), "app_launch", "", "");

        showScreen(FragHome.class, R.id.nav_menu_home_button, bundle);
    }

//---------------------------------------------------------------
// Saved instance state
//---------------------------------------------------------------

    private boolean mainIntroShown()
    {
        // Returns false until markMainIntroAsShown has stored true.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getBoolean("main_intro_shown", false);
    }

    private void markMainIntroAsShown()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean("main_intro_shown", true);
        // apply updates the in-memory value at once and writes to disk asynchronously.
        editor.apply();
    }

}
