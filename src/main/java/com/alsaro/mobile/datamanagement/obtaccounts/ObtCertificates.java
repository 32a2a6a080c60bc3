/*
 * Loads certificate maturity data from an OLB endpoint and indexes it by suffix. The base class
 * requests apiUrl with volleyHeaders and passes a success body to populateData. On a failed
 * response it calls processError, which turns one specific server error code into an empty, loaded
 * result. Parse errors in the list are recorded to Crashlytics rather than thrown, so a load can
 * finish with only the rows read before the fault.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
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

public class ObtCertificates extends DataModelVolatile {
    /**
     * Null until the first populateData or recognised error response; getCertificate needs it set.
     */
    private LinkedHashMap<String,ObtCertificate> _certs;

    // *********************************************************************************************
    // Overrides
    // *********************************************************************************************

    @Override
    protected String apiArea() { return "OLB"; }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(2132017571);
    }

    @Override
    protected String apiUrl(FragmentActivity mainActivity, Bundle args) {
        AppViewModel appViewModel =
                new ViewModelProvider(mainActivity).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);
        return olbData.buildOlbUrl(mainActivity, 2132017571);
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        super.populateData(data);
        // Replaced before parsing, so a failure partway through the array leaves only the rows
        // parsed up to that point.
        _certs = new LinkedHashMap<>();
        try {
            JSONArray certArray = data.getJSONArray("array");
            for (int i = 0; i < certArray.length(); i++) {
                ObtCertificate cert = new ObtCertificate(certArray.getJSONObject(i));
                // On a repeated suffix the later row wins, while the key keeps its first position.
                _certs.put(cert.getSuffix(), cert);
            }
        } catch (JSONException ex) {
            // Because the exception is not rethrown, the load still counts as completed even
            // though the list may be empty or partial.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity mainActivity, NetworkResponse error, boolean forceLoad) {
        // The error body is parsed as JSON. A body that is not JSON, or that lacks ErrorCode,
        // lands in the empty catch and goes on to the base handling.
        String responseData = new String(error.data);
        try{
            JSONObject obj = new JSONObject(responseData);

            // This error code is treated as a successful load with no certificates
            if(obj.getString("ErrorCode").equalsIgnoreCase("NF12345754")){
                // Clearing the map and marking the model loaded makes getKeys return an empty
                // list, the same state as a successful response with no rows.
                _certs = new LinkedHashMap<>();
                setHasLoaded();
                return DataModel.LoadDataResult.ALLOWED;
            }} catch (JSONException e) {}

        return super.processError(mainActivity, error, forceLoad);
    }

    public ObtCertificate getCertificate(String certificateSuffix) {
        // Returns null for an unknown suffix.
        return _certs.get(certificateSuffix);
    }

    public List<String> getKeys() {
        try {
            // On a null map the exception is swallowed and an empty list is returned.
            return new ArrayList<>(_certs.keySet());
        } catch (Exception ex) {}
        return new ArrayList<>();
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

}
