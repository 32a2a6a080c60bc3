/*
 * Loads an account list from an OLB endpoint through the DataModelVolatile base class and indexes
 * each entry by its suffix. The base class drives the request using apiUrl and volleyHeaders, then
 * hands the parsed JSON to populateData, which fills the map that getAccountDetails reads.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsplastics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class CardAccountSummary extends DataModelVolatile {
    /**
     * Null until populateData runs, and rebuilt from scratch on every successful load.
     */
    private HashMap<String, SummaryDetails> _accounts;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET accounts";
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class)
                .getDataModel(OlbData.class);

        return olbData.buildOlbUrl(activity, 2132017561);
    }

    /**
     * Call only after a load has filled the map; a suffix not in the last response yields null.
     */
    public SummaryDetails getAccountDetails(String suffix) {
        return _accounts.get(suffix);
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        // Base handling runs first. The map is then replaced, not merged, so entries from an
        // earlier load disappear.
        super.populateData(data);

        // Load the accounts for later lookup
        _accounts = new HashMap<>();

        JSONArray accounts = data.getJSONArray("Accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            SummaryDetails summary = new SummaryDetails(account);
            // If two accounts share a suffix, the later one in the array replaces the earlier.
            _accounts.put(summary.getSuffix(), summary);
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class)
                .getDataModel(OlbData.class);
        AuthenticateViewModel model = new ViewModelProvider(activity)
                .get(AuthenticateViewModel.class);

        // Starts from the base headers computed for this model's URL. The three auth entries are
        // then put on top and replace any keys with the same names.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                .getOlbHeaders(apiUrl(activity, null));

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", model.getSessionToken());
        headers.put("CU*Answers-User", model.getUserToken());

        return headers;
    }
}
