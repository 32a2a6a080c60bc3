/*
 * Shows the EULA in a scroll view and enables the accept button, if it is disabled, once the
 * reader reaches the bottom. Accepting stores the flag in default shared preferences, tells the
 * listener if one is set, and pops the back stack. hasAcceptedEula reads the same flag back.
 */
package com.veldenia.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.veldenia.vvutils.R;
import com.veldenia.widget.ScrollViewExt;

public class EulaFragment extends Fragment {

    public interface EulaListener {
        void onEulaAccepted(boolean accept);
    }

    EulaListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.eula, container, false);
        // Needed so that onCreateOptionsMenu runs, where the menu is cleared to hide the host's
        // items on this screen.
        setHasOptionsMenu(true);

        final Button acceptBtn = (Button) v.findViewById(R.id.accept_btn);
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAcceptEula(true);
            }
        });

        final ScrollViewExt scrollView = (ScrollViewExt) v.findViewById(R.id.about_app_message_scr);
        scrollView.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                // Once the button is enabled the check stops, so scrolling back up does not
                // disable it again.
                if (acceptBtn.isEnabled() == false) {
                    acceptBtn.setEnabled(isBottomOfScrollView(scrollView));
                }
            }
        });

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    private boolean isBottomOfScrollView(ScrollViewExt scrollView) {
        if (scrollView != null) {
            // The last child is taken as the content, and diff is zero only when its bottom edge
            // sits exactly at the visible bottom, e.g. bottom 2000, height 800, scrollY 1200.
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                    .getScrollY()));

            if (diff == 0) {
                return true;
            }
        }

        return false;
    }



    /**
     * @return true if the user has already previously accepted the EULA.
     */
    public static boolean hasAcceptedEula(Context context)
    {
        // The key comes from a string resource, and the value defaults to false when it was never
        // stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.accepted_eula_key), false);
    }

    /**
     * Stores whether the user has accepted the EULA.
     */
    public static void setAcceptEula(Context context, boolean accepted)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(R.string.accepted_eula_key), accepted).apply();
    }

    protected void onAcceptEula(boolean accepted) {

        setAcceptEula(getActivity(), true);

        if (listener != null)
            listener.onEulaAccepted(true);

        // Pops the most recent back-stack transaction, which leaves the EULA screen when it was
        // added that way.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void setEulaListener(EulaListener listener) {
        this.listener = listener;
    }
}
