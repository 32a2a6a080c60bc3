/*
 * Fetches the member's account list from an OLB endpoint and indexes it by account suffix.
 * DataModelVolatile issues the request with the URL from apiUrl and the headers from
 * volleyHeaders. It then hands the JSON body to populateData, which rebuilds the map. getAccount
 * and getKeys read that map and still answer before any load.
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

public class ObtAccounts extends DataModelVolatile {
    /**
     * Maps suffix to account in response order; null until the first populateData.
     */
    private LinkedHashMap<String,ObtAccount> _accounts;

    // *********************************************************************************************
    // Overrides
    // *********************************************************************************************

    @Override
    protected String apiArea() { return "OLB"; }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(2132017563);
    }

    @Override
    protected String apiUrl(FragmentActivity mainActivity, Bundle args) {
        AppViewModel appViewModel =
                new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        return olbData.buildOlbUrl(mainActivity, 2132017563);
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        super.populateData(data);
        // A fresh map on each load drops accounts absent from the new response. If a row fails to
        // parse, the exception propagates and the partly filled map stays in place.
        _accounts = new LinkedHashMap<>();
        JSONArray acctArray = data.getJSONArray("Accounts");
        for (int i = 0; i < acctArray.length(); i++) {
            ObtAccount acc = new ObtAccount(acctArray.getJSONObject(i));
            // A repeated suffix replaces the earlier account but keeps its first position:
            // suffixes "001", "002", "001" give keys ["001", "002"], with the third row stored
            // under "001".
            _accounts.put(acc.getSuffix(),acc);
        }
    }

    @NonNull
    public ObtAccount getAccount(String accountSuffix) {
        // A missing map and an unknown suffix both fall through to an empty ObtAccount, so callers
        // never get null.
        ObtAccount account = _accounts == null ? null : _accounts.get(accountSuffix);
        if (account == null) account = new ObtAccount();
        return account;
    }

    @NonNull
    public List<String> getKeys() {
        try {
            // Copying the key set gives callers a list they may change. Before the first load the
            // null map throws, and the catch returns an empty list instead.
            return new ArrayList<>(_accounts.keySet());
        } catch (Exception ex) {}
        return new ArrayList<>();
    }

    @Override
    protected Map<String,String> volleyHeaders(FragmentActivity mainActivity) {
        AppViewModel appViewModel = new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(mainActivity).get(AuthenticateViewModel.class);

        // apiUrl ignores its args, so null is accepted here.
        String apiUrl = apiUrl(mainActivity,null);

        Map<String,String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl);

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
        headers.put("CU*Answers-User", authenticateViewModel.getUserToken());

        return headers;
    }

}
