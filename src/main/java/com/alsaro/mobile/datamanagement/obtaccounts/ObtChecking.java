/*
 * Fetches checking account details from an OLB endpoint and indexes them by suffix.
 * DataModelVolatile sends the request built from apiUrl and volleyHeaders and calls populateData
 * with the body. getAccount, getKeys and hasAccounts read the resulting map.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObtChecking extends DataModelVolatile {
    /**
     * Maps suffix to account in response order; null until the first populateData.
     */
    private LinkedHashMap<String,ObtCheckingAccount> _accounts;

    // *********************************************************************************************
    // Overrides
    // *********************************************************************************************

    @Override
    protected String apiArea() { return "OLB"; }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(2132017562);
    }

    @Override
    protected String apiUrl(FragmentActivity mainActivity, Bundle args) {
        AppViewModel appViewModel =
                new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        return olbData.buildOlbUrl(mainActivity, 2132017562);
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        super.populateData(data);
        // Rebuilt on each load. A row that fails to parse throws out of populateData and leaves
        // the partly filled map in place.
        _accounts = new LinkedHashMap<>();
        // The list is read from the key "array", not from the "Accounts" key used by the accounts
        // list model.
        JSONArray acctArray = data.getJSONArray("array");
        for (int i = 0; i < acctArray.length(); i++) {
            ObtCheckingAccount acc = new ObtCheckingAccount(acctArray.getJSONObject(i));
            // On a repeated suffix the later row replaces the earlier one, and the key keeps its
            // first position.
            _accounts.put(acc.getSuffix(),acc);
        }
    }

    @Override
    protected Map<String,String> volleyHeaders(FragmentActivity mainActivity) {
        AppViewModel appViewModel = new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(mainActivity).get(AuthenticateViewModel.class);

        // apiUrl here ignores args, so null is passed.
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

    @NonNull
    public ObtCheckingAccount getAccount(String accountSuffix) {
        // Reads the map directly, so this must follow a load. An unknown suffix yields an empty
        // ObtCheckingAccount instead of null.
        ObtCheckingAccount account = _accounts.get(accountSuffix);
        if (account == null) account = new ObtCheckingAccount();
        return account;
    }

    @NonNull
    public List<String> getKeys() {
        try {
            // A null map throws here, and the catch turns that into an empty list.
            return new ArrayList<>(_accounts.keySet());
        } catch (Exception ex) {}
        return new ArrayList<>();
    }

    public boolean hasAccounts() {
        // Also requires a completed load; true when at least one row was parsed.
        return !_accounts.isEmpty();
    }

}
