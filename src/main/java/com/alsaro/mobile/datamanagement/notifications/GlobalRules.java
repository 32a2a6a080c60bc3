/*
 * Loads the credit union's global notification rules as a raw JSON array and answers whether three
 * known rules are present. The base data model fetches the URL below with Basic-auth headers only
 * and passes the body to populateData. The three getters then scan the stored array for an entry
 * whose "id" matches one of the constants. Any error fails the load regardless of earlier data.
 */
package com.alsaro.mobile.datamanagement.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalRules extends DataModelVolatile {
    /**
     * Rule ids are ints, but the getters compare them as strings, so GLOBAL_RULE_CNP matches an
     * entry whose "id" is "1".
     */
    public static final int GLOBAL_RULE_CNP = 1;
    public static final int GLOBAL_RULE_OVERAMT = 2;
    public static final int GLOBAL_RULE_FOREIGN = 3;
    /**
     * Null until the first successful load; getRules returns it as stored.
     */
    private JSONArray _globalRules = null;

    @Override
    protected String apiArea() {
        return "CSI";
    }

    @Override
    protected String apiContext(Context context) {
        return "/rules";
    }

    /*
     *  URL = /credit_unions/{online_banking_id}/rules
     *******************************************************************************************/
    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        return activity.getString(R.string.oauth_base_url) + activity.getString(R.string.oauth_csi_resource_url) + "/rules";
    }

    public boolean getCardNotPresent() {
        // Look for the card-not-present rule
        try {
            JSONArray rulesArray = getRules();
            // Example: with rules [{"id":"3"},{"id":"1"}] the loop returns true at index 1. An
            // entry lacking "id" throws JSONException, which is recorded and makes the method
            // return false even if a later entry matches.
            for (int i = 0; i < getRules().length(); i++) {
                if (rulesArray.getJSONObject(i).getString("id").equals(String.valueOf(GLOBAL_RULE_CNP))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public boolean getForeignTransactions() {
        // Look for the foreign transactions rule
        try {
            JSONArray rulesArray = getRules();
            // Same scan as getCardNotPresent, matching "3".
            for (int i = 0; i < getRules().length(); i++) {
                if (rulesArray.getJSONObject(i).getString("id").equals(String.valueOf(GLOBAL_RULE_FOREIGN))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public boolean getOverAmount() {
        // Look for the over-amount rule
        try {
            JSONArray rulesArray = getRules();
            // Same scan as getCardNotPresent, matching "2".
            for (int i = 0; i < getRules().length(); i++) {
                if (rulesArray.getJSONObject(i).getString("id").equals(String.valueOf(GLOBAL_RULE_OVERAMT))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public JSONArray getRules() {
        return _globalRules;
    }

    /**
     * JSON looks like the following:
     * {
     *   "array": [
     *     {
     *       "id": "..."
     *     }
     *   ]
     * }
     *******************************************************************************************/
    @Override
    protected void populateData(JSONObject jsonObject) throws Exception {
        super.populateData(jsonObject);
        // Replaces the stored array as a whole; a body without "array" throws before the
        // assignment, so the earlier array stays in place.
        _globalRules = jsonObject.getJSONArray("array");
    }

    @Override
    protected LoadDataResult processError(FragmentActivity activity, NetworkResponse response, boolean showAlertDialog) {
        // No status is treated as an empty result, and rules that were already loaded do not turn
        // the error into ALLOWED.
        ErrorManager errorManager = new ErrorManager();
        errorManager.setShowAlertDialog(showAlertDialog);
        errorManager.reportNotificationsError(activity, apiArea(), apiContext(activity), response);

        // Loading the global rules always fails on error
        return LoadDataResult.FAILED;
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        // Sends only Basic client credentials and content headers; no member, push-token or
        // session headers are sent for this request.
        String credentials = activity.getString(R.string.oauth_id) + ":" + activity.getString(R.string.oauth_secret);
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
