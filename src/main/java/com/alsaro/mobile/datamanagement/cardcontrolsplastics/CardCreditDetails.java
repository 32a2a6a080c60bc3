/*
 * Fetches credit-card details from an OLB endpoint and indexes them by account id for
 * getCreditDetails. The DataModelVolatile base class issues the GET with these headers and passes
 * the JSON to populateData. On an error response, processError first checks for one specific error
 * code that counts as an empty result and hands every other error to the base class.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsplastics;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardCreditDetails extends DataModelVolatile {

    private HashMap<String, Details> _details;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        // The label and the URL use the same string resource, so the context text names the
        // endpoint that apiUrl builds.
        return "GET " + context.getString(2132017576);
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class)
                .getDataModel(OlbData.class);

        return olbData.buildOlbUrl(activity, 2132017576);
    }

    /**
     * Call only after a load; an account id absent from the response yields null.
     */
    public Details getCreditDetails(String accountId) {
        return _details.get(accountId);
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        super.populateData(data);

        // Load the cards for later lookup
        _details = new HashMap<>();

        JSONArray accounts = data.getJSONArray("CreditCards");
        for (int i = 0; i < accounts.length(); i++) {
            Details details = new Details(accounts.getJSONObject(i));
            // Keyed by account id, so a repeated id keeps only the last entry in the array.
            _details.put(details.getAccountId(), details);
        }
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity activity, NetworkResponse networkResponse, boolean withCaching) {
        // Decodes the raw error body with the platform default charset before trying to read it as
        // JSON.
        String data = new String(networkResponse.data);

        try {
            JSONObject jsonData = new JSONObject(data);
            // This error code means there are no credit cards, which is not a failure
            if (jsonData.getString("ErrorCode").equalsIgnoreCase("NF12345752")) {
                _details = new HashMap<>();
                // An empty map plus the loaded flag lets callers treat this as a finished load in
                // which every lookup returns null.
                setHasLoaded();

                return DataModel.LoadDataResult.ALLOWED;
            }
        } catch (JSONException ignored) {
        }

        return super.processError(activity, networkResponse, withCaching);
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class)
                .getDataModel(OlbData.class);
        AuthenticateViewModel model = new ViewModelProvider(activity)
                .get(AuthenticateViewModel.class);

        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                .getOlbHeaders(apiUrl(activity, null));

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", model.getSessionToken());
        headers.put("CU*Answers-User", model.getUserToken());

        return headers;
    }
}
