/*
 * Turns the JSON button list from the fragment arguments into drawer rows and runs the chosen
 * button's action for the current account. onViewCreated keeps only buttons that
 * MasterNavLibrarian reports as supported, so row positions can differ from JSON indexes. The
 * click callback uses findArrayIndex to map a row back into the stored _btnArray, adds account
 * fields to that JSON object and hands it to runAction. Every click ends by replacing the overlay
 * with an empty fragment, whether or not the action ran. _key and _btnArray are set in
 * onViewCreated and read later by the callback.
 */
package com.alsaro.mobile.obtaccounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsDrawerContent extends FragmentBase {
    private String _key;
    private JSONArray _btnArray;
    private AccountsDrawerAdapter _adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accounts_drawer_list, container,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback drops the adapter's reference to the lambda that captures this
        // fragment, so a late tap does nothing.
        if (_adapter != null) {
            _adapter.detachCallback();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            Bundle bundle = getArguments();

            String jsonStr = bundle.getString(AccountsDrawer.BUNDLE_ID_DRAWER_CONTENT);
            _key = bundle.getString(AccountsDrawer.BUNDLE_ID_ACCOUNT_KEY);
            // A null or malformed string throws here, and the outer catch records it, leaving the
            // list without an adapter.
            _btnArray = new JSONArray(jsonStr);
            ArrayList<AccountsDrawerAdapterPacket> packetList = new ArrayList<>();
            for (int i = 0; i < _btnArray.length(); i++) {
                JSONObject btnObj = _btnArray.getJSONObject(i);
                // Unsupported buttons get no row; findArrayIndex repeats this same test to undo
                // the resulting shift in positions.
                if (MasterNavLibrarian.getInstance().isFeatureSupported(btnObj)) {
                    AccountsDrawerAdapterPacket packet = new AccountsDrawerAdapterPacket();
                    packet.icon = btnObj.getString("icon_char");
                    packet.title = btnObj.getString("label");
                    packetList.add(packet);
                }
            }

            // Set up the RecyclerView
            RecyclerView rv = getView().findViewById(R.id.drawer_list);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setItemAnimator(null);
            _adapter = new AccountsDrawerAdapter(packetList.toArray(new AccountsDrawerAdapterPacket[0]));
            _adapter.attachCallback((int buttonNumber, AccountsDrawerAdapterPacket packet) -> {
                try {
                    ObtAccounts accounts = getDataModel(ObtAccounts.class);
                    ObtAccount account = accounts.getAccount(_key);

                    int buttonIndex = findArrayIndex(buttonNumber);
                    if (buttonIndex > -1) {
                        JSONObject obj = _btnArray.getJSONObject(buttonIndex);
                        // These fields are written into the stored _btnArray entry, so the object
                        // passed to runAction carries the account id and suffix. A null account
                        // throws NullPointerException, which is recorded, and the action is
                        // skipped.
                        obj.put("accountid", account.getAccountId());
                        obj.put("suffix", account.getSuffix());
                        ActivityNavigation act = (ActivityNavigation) getActivity();
                        MasterNavLibrarian.getInstance().runAction(act, getActivity(), obj);
                    }
                } catch (NullPointerException | JSONException ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
                // This sits outside the try, so the drawer closes even when the lookup or the
                // action failed.
                getActivityNav().showOverlay(new FragEmpty());
            });
            rv.setAdapter(_adapter);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
    
    /**
     * This function looks up an index from a button input number. Buttons whose feature is not
     * supported by MasterNavLibrarian are not shown to the user. This function takes that into
     * consideration.
     * @param      buttonNumber
     * @return     The originally provided array index. This is the index that should be used when
     *             indexing _btnArray.
     */
    private int findArrayIndex(int buttonNumber) {
        // Walks _btnArray counting only supported buttons until the count equals buttonNumber.
        // Example: with entries A supported, B unsupported and C supported, buttonNumber 1 skips B
        // and returns index 2. A JSON error returns -1, which the caller treats as no match.
        int i = 0, count = 0;
        try {
            while (i < _btnArray.length()) {
                JSONObject obj = _btnArray.getJSONObject(i);
                if (MasterNavLibrarian.getInstance().isFeatureSupported(obj)) {
                    if (buttonNumber == count) {
                        return i;
                    }
                    count++;
                }
                i++;
            }
        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            count = -1;
        }
        return count;
    }
}
