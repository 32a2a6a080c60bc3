/*
 * Shows a drawer for one account. The title comes from the account found by the key in the
 * fragment arguments, and the list of action buttons is handed to an AccountsDrawerContent child
 * that receives the same arguments bundle. The caller must put both BUNDLE_ID_ACCOUNT_KEY and
 * BUNDLE_ID_DRAWER_CONTENT in the arguments before the view is created. The close button replaces
 * the overlay with an empty fragment.
 */
package com.alsaro.mobile.obtaccounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaro.mobile.R;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AccountsDrawer extends FragmentBase {
    /**
     * Arguments key for the account id passed to ObtAccounts.getAccount; it is read here and again
     * by the content fragment.
     */
    public static final String BUNDLE_ID_ACCOUNT_KEY = "BUNDLE_ID_ACCOUNT_KEY";
    /**
     * Arguments key for the JSON array string of button definitions; only AccountsDrawerContent
     * parses it.
     */
    public static final String BUNDLE_ID_DRAWER_CONTENT = "BUNDLE_ID_DRAWER_CONTENT";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, 
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accounts_drawer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Set account title text
        try {
            // Missing arguments, an unknown account or a failed lookup throws inside this block.
            // The title and list are then skipped and the exception is only recorded, but the
            // close button below is still wired.
            Bundle bundle = getArguments();
            String id = bundle.getString(BUNDLE_ID_ACCOUNT_KEY);
            ObtAccounts accounts = getDataModel(ObtAccounts.class);
            ObtAccount account = accounts.getAccount(id);
            TextView title = view.findViewById(R.id.drawer_title);
            title.setText(String.format(
                getString(R.string.accounts_drawer_input_title), 
                account.getSuffix(), account.getAccountDesc()
            ));
        
            // Set the content fragment
            Fragment content = new AccountsDrawerContent();
            // The whole bundle is shared so the child sees both the account key and the button
            // JSON.
            content.setArguments(this.getArguments());
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The child fragment manager ties the list to this drawer's lifetime, and replace
            // drops any list already in the container.
            ft.replace(R.id.drawer_inserted_content, content, "FRAGMENT_LIST");
            ft.commit();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        
        // Set up drawer interactions
        View closeBtn = view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener((View v) -> {
            getActivityNav().showOverlay(new FragEmpty());
        });
    }
}
