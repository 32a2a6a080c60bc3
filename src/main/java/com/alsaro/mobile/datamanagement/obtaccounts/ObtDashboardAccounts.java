/*
 * Loads the dashboard account settings from an OLB endpoint, indexes them by suffix and notes
 * whether any entry is enabled. DataModelVolatile sends the request from apiUrl and volleyHeaders
 * and passes the body to populateData. getAccount, getKeys and isAtLeastOneEnabled read what
 * populateData built. Parse errors are recorded to Crashlytics and not thrown, so a load can end
 * with a partial list.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObtDashboardAccounts extends DataModelVolatile {
    /**
     * Summary of the enabled flags, kept beside the map so callers need not scan it.
     */
    private boolean _atLeastOneEnabled = false;
    /**
     * Null until the first populateData; later holds suffix-to-entry pairs in response order.
     */
    private LinkedHashMap<String,ObtDashboardAccount> _dashboardAccounts;

    // *********************************************************************************************
    // Overrides
    // *********************************************************************************************

    @Override
    protected String apiArea() { return "OLB"; }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(2132017584);
    }

    @Override
    protected String apiUrl(FragmentActivity mainActivity, Bundle args) {
        AppViewModel appViewModel =
                new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        return olbData.buildOlbUrl(mainActivity, 2132017584);
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        super.populateData(data);
        _dashboardAccounts = new LinkedHashMap<>();
        // Reset together with the map, so a flag from an earlier load cannot stay true.
        _atLeastOneEnabled = false;
        try {
            JSONArray acctArray = data.getJSONArray("Accounts");
            for (int i = 0; i < acctArray.length(); i++) {
                ObtDashboardAccount acc = new ObtDashboardAccount(acctArray.getJSONObject(i));
                // A repeated suffix replaces the earlier entry, but the flag was already set:
                // "001" enabled followed by "001" disabled stores the disabled entry while
                // isAtLeastOneEnabled stays true.
                _dashboardAccounts.put(acc.getSuffix(), acc);
                if (acc.isEnabled()) _atLeastOneEnabled = true;
            }
        } catch (JSONException ex) {
            // Entries parsed before the fault are kept, and the flag reflects only those.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    protected Map<String,String> volleyHeaders(FragmentActivity mainActivity) {
        AppViewModel appViewModel = new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(mainActivity).get(AuthenticateViewModel.class);

        // apiUrl here does not read args, so null is passed.
        String apiUrl = apiUrl(mainActivity,null);

        Map<String,String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl);

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
        headers.put("CU*Answers-User", authenticateViewModel.getUserToken());

        return headers;
    }

    // *********************************************************************************************
    // Functional
    // *********************************************************************************************

    public ObtDashboardAccount getAccount(String suffix) {
        // Returns null for an unknown suffix, and needs a prior load because the map starts null.
        return _dashboardAccounts.get(suffix);
    }

    public List<String> getKeys() {
        try {
            // Keys come in response order, not sorted by getSequence. On a null map the exception
            // becomes an empty list.
            return new ArrayList<>(_dashboardAccounts.keySet());
        } catch (Exception ex) {}
        return new ArrayList<>();
    }

    public boolean isAtLeastOneEnabled() {
        return _atLeastOneEnabled;
    }

}
