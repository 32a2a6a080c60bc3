/*
 * Loads the accounts offered for check deposit from the online banking service. The URL and the
 * key and token headers come from OlbData and AuthenticateViewModel, both taken from the
 * activity's view models. A successful JSON reply fills the account array. Two specific 400
 * replies instead count as a finished load with an empty list, and any other error goes to the
 * superclass handling.
 */
package com.alsaro.mobile.datamanagement.rdc;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Accounts extends DataModelVolatile {

    /**
     * Null until a load succeeds or one of the handled 400 replies sets it to an empty array.
     */
    private JSONArray _accounts;

    public JSONArray getAccounts() {
        return _accounts;
    }

    /**
     * False both before any load, while the field is null, and after a load that returned no
     * entries.
     */
    public boolean hasAccounts() {
      return _accounts != null && _accounts.length() > 0;
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle requestData) {
        OlbData odm = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        return odm.buildOlbUrl(activity, R.string.olb_check_deposit_accounts);
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(R.string.olb_check_deposit_accounts);
    }

    @Override
    protected void populateData(@NotNull JSONObject rawData) throws Exception {
        super.populateData(rawData);
        // A reply without an "array" key throws JSONException out of populateData, and the
        // previous list stays in place.
        _accounts = rawData.getJSONArray("array");
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        OlbData odm = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        AuthenticateViewModel avm = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        // apiUrl ignores its Bundle, so passing null is fine. Entries are added to the returned
        // map below, so it has to be mutable.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));
        headers.put("CU*Answers-AppKey", odm.getOlbApiKeyString());
        headers.put("CU*Answers-Token", avm.getSessionToken());
        headers.put("CU*Answers-User", avm.getUserToken());
        return headers;
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity activity, NetworkResponse response, boolean queueIfNoAccess) {

        // Decoded with the platform default charset.
        String errorBody = new String(response.data);

        try {
            JSONObject error = new JSONObject(errorBody);

            // If the body is not JSON, or DisplayMessage is absent, a JSONException is thrown. It
            // is recorded, and the error falls through to the superclass handling.
            if ((response.statusCode == 400) && (error.getString("DisplayMessage").contains("There are no transfer accounts"))) {
                // Setting an empty array and marking the model loaded makes hasAccounts return
                // false, and the load reports ALLOWED instead of an error.
                _accounts = new JSONArray();
                setHasLoaded();
                return DataModel.LoadDataResult.ALLOWED;
            }

            if ((response.statusCode == 400) && (error.getString("DisplayMessage").contains("We are unable to verify the transfer to account"))) {
                _accounts = new JSONArray();
                setHasLoaded();
                return DataModel.LoadDataResult.ALLOWED;
            }

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return super.processError(activity, response, queueIfNoAccess);
    }
}
