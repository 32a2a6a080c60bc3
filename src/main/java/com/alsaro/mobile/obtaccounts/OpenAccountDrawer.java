/*
 * Drawer fragment that shows a title and hosts OpenAccountDrawerContent in its container, passing
 * its own arguments on unchanged. Callers put the title under BUNDLE_TITLE and the button JSON
 * under BUNDLE_DRAWER_CONTENT. The close button replaces the overlay with an empty fragment.
 */
package com.alsaro.mobile.obtaccounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alsaro.mobile.R;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class OpenAccountDrawer extends FragmentBase {
    public static final String BUNDLE_DRAWER_CONTENT = "BUNDLE_DRAWER_CONTENT";
    public static final String BUNDLE_TITLE = "BUNDLE_TITLE";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_obtaccounts_oad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments throw inside the try and are only recorded. The title then stays blank
        // and no content is added, but the close button below is still wired.
        try {
            String title = getArguments().getString(BUNDLE_TITLE);
            ((TextView) view.findViewById(R.id.lbl_title)).setText(title);

            Fragment fragment = new OpenAccountDrawerContent();
            fragment.setArguments(getArguments());

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // replace rather than add, so a view created again doesn't stack a second content
            // fragment in the same container.
            fragmentTransaction.replace(R.id.container_main, fragment, "FRAGMENT_LIST");
            fragmentTransaction.commit();

        } catch (Exception ant) {
            FirebaseCrashlytics.getInstance().recordException(ant);
        }

        // Closing works by showing an empty overlay fragment in place of this drawer.
        view.findViewById(R.id.btn_close).setOnClickListener(v -> getActivityNav().showOverlay(new FragEmpty()));
    }
}
