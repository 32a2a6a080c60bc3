/*
 * Loads one investments summary from an OLB endpoint and exposes its optional assets total.
 * DataModelVolatile drives the request: apiUrl supplies the endpoint, volleyHeaders the auth
 * headers, and populateData receives the parsed JSON body. After that, callers check
 * hasAssetsTotalValue before trusting getAssetsTotalValue.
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

import java.util.Map;

import org.json.JSONObject;

public class CfsInvestments extends DataModelVolatile {
    /**
     * True only when the last populated response carried a non-null AssetsTotalValue; it gates
     * reading _assetsTotalValue.
     */
    private boolean _hasAssetsTotalValue;
    private double _assetsTotalValue;

    @Override
    protected String apiArea() { return "OLB"; }

    @Override
    protected String apiContext(Context context) {
        // Uses the same string resource as apiUrl, so the logged context and the requested
        // endpoint must be changed together.
        return "GET " + context.getString(2132017572);
    }

    @Override
    protected String apiUrl(FragmentActivity mainActivity, Bundle args) {
        AppViewModel appViewModel = new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        return olbData.buildOlbUrl(mainActivity, 2132017572);
    }

    public double getAssetsTotalValue() {
        return _assetsTotalValue;
    }

    public boolean hasAssetsTotalValue() {
        return _hasAssetsTotalValue;
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        super.populateData(data);
        // Reset first so that a response lacking the value clears a flag left by an earlier load;
        // _assetsTotalValue itself keeps its old number (0.0 on a new instance).
        _hasAssetsTotalValue = false;
        // isNull is true both for a missing key and for an explicit JSON null; a non-numeric value
        // makes getDouble throw out of populateData.
        if (!data.isNull("AssetsTotalValue")) {
            _hasAssetsTotalValue = true;
            _assetsTotalValue = data.getDouble("AssetsTotalValue");
        }
    }

    @Override
    protected Map<String,String> volleyHeaders(FragmentActivity mainActivity) {
        AppViewModel appViewModel = new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(mainActivity).get(AuthenticateViewModel.class);

        // Passing null args works because apiUrl here never reads them.
        String apiUrl = apiUrl(mainActivity,null);

        // Entries are put into the returned map below, so it must be mutable.
        Map<String,String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl);

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
        headers.put("CU*Answers-User", authenticateViewModel.getUserToken());

        return headers;
    }

}
