/*
 * Holds the rule list of one card, fetched from the CSI cards endpoint, as the JSONArray in
 * _cardRules, and sends the calls that create, delete and change those rules. A load builds its
 * URL from the card number in the arguments bundle and populateData replaces the array with the
 * response's data field. registerRules replaces the array with the POST response, deleteRule
 * reloads the list after a DELETE, and updateRuleParameter patches the matching local entry after
 * a PUT. Each of these three calls sends the headers from volleyHeaders and, on a network error,
 * reports through ErrorManager and hands the response status code to the delegate; a local JSON
 * failure hands it 0.
 */
package com.alsaro.mobile.datamanagement.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.JsonOmniRequest;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.notifications.Notifications;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardRules extends DataModelVolatile {
    /**
     * Bundle key for the card number that apiUrl reads; deleteRule sets it when it reloads the
     * list.
     */
    public static final String BUNDLE_ID_CARD_NUMBER = "BUNDLE_ID_CARD_NUMBER";

    /**
     * Rule objects from the data field, read by technical_description, global_id, id and
     * parameter; null until a load or registerRules fills it.
     */
    private JSONArray _cardRules = null;

    @Nullable
    public JSONArray getCardRules() {
        return _cardRules;
    }

    public void setCardRules(JSONArray newCardRules){
        _cardRules = newCardRules;
    }

    /**
     * Scans in order and returns true on the first entry whose technical_description equals the
     * name, e.g. "CNP"; no match or a JSON error gives false.
     */
    public boolean cardRuleEnabled(String technicalName) {
        try {
            for (int j = 0; j < _cardRules.length(); j++) {
                if (_cardRules.getJSONObject(j).get("technical_description").equals(technicalName)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Fixed table that does not consult _cardRules: "CNP" gives 1, "OVERAMT" 2, "FOREIGN" 3,
     * anything else -1.
     */
    public int getGlobalRuleID(String technicalNAme) {
        switch (technicalNAme) {
            case "CNP":
                return 1;
            case "OVERAMT":
                return 2;
            case "FOREIGN":
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Returns the id of the first entry whose global_id equals the argument, e.g. 2 with an entry
     * {global_id: 2, id: "57"} gives "57"; a null list, no match or a JSON error gives "-1".
     */
    public String getRuleId(int globalId) {
        try {
            if (_cardRules != null) {
                for (int j = 0; j < _cardRules.length(); j++) {
                    JSONObject obj = _cardRules.getJSONObject(j);
                    if (obj.getInt("global_id") == globalId) {
                        return obj.getString("id");
                    }
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "-1";
    }

    /**
     * Headers are rebuilt per request from activity-scoped view models, so they carry the current
     * member number and session token.
     */
    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        MemberInfo memberInfo = new ViewModelProvider(activity)
                .get(AppViewModel.class)
                .getDataModel(MemberInfo.class);
        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(activity)
                .get(AuthenticateViewModel.class);

        // The two notification credential strings from resources are joined with a colon and
        // Base64 encoded with NO_WRAP, which keeps line breaks out of the Authorization header.
        String credentials = activity.getString(R.string.api_olb_user_notifications_id) + ":" + activity.getString(R.string.api_olb_user_notifications_secret);
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();

        headers.put("X-Member-Id", String.valueOf(memberInfo.getMemberNumber()));
        headers.put("X-Token-Id", Notifications.getToken());
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("X-Member-Session-Token", authenticateViewModel.getSessionToken());
        headers.put("x-app-project-id", activity.getResources().getString(R.string.api_notifications_project_id));
        return headers;
    }

    @Nullable
    @Override
    protected String apiArea() {
        return "CSI";
    }

    /**
     * Uses a {card_id} placeholder, not the real card number, in the request description.
     */
    @Override
    protected String apiContext(Context context) {
        return String.format("GET %s/{card_id}/%s",
                context.getString(R.string.api_csi_cards_endpoint),
                context.getString(R.string.api_csi_cards_rules_endpoint));
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        String cardNumber = arguments.getString(BUNDLE_ID_CARD_NUMBER);
        return activity.getString(R.string.api_csi_base_url) +
                activity.getString(R.string.api_olb_version_1) + "/members/cards/" +
                cardNumber + "/rules";
    }

    @Override
    protected void populateData(@NonNull JSONObject json) throws Exception {
        super.populateData(json);

        // Replaces the whole list; a response without a data array throws to the caller and leaves
        // the old list in place.
        _cardRules = json.getJSONArray("data");
    }

    /**
     * After reporting, always returns FAILED; the alert dialog is shown only when showAlertMessage
     * is true.
     */
    @Override
    protected LoadDataResult processError(FragmentActivity activity, NetworkResponse response, boolean showAlertMessage) {
        ErrorManager errorManager = new ErrorManager();
        errorManager.setShowAlertDialog(showAlertMessage);
        errorManager.reportNotificationsError(activity, apiArea(),
                apiContext(activity.getApplicationContext()), response);
        return LoadDataResult.FAILED;
    }

    /**
     * Builds {"rules": [...]} from the eligible entries of rules and POSTs it; the response's data
     * array becomes the new rule list.
     */
    public void registerRules(FragmentActivity activity, String cardNumber, JSONArray rules, VolleyDelegate delegate) {
        String apiEndPoint;
        JSONObject jsonData = new JSONObject();
        apiEndPoint = activity.getString(R.string.api_csi_base_url) +
                activity.getString(R.string.api_olb_version_1) + "/members/cards/" +
                cardNumber + "/rules";
        try {
            JSONArray jsonArray = new JSONArray();

            for (int j = 0; j < rules.length(); j++) {
                JSONObject arrayRuleObj = rules.getJSONObject(j);
                // Only ids passing isThisRuleEligible are sent; id "2" gets parameter "0.00",
                // others an empty string. E.g. ids 1, 2, 3 with only 2 eligible send
                // [{"id":"2","parameter":"0.00"}].
                if (isThisRuleEligible(activity, arrayRuleObj.getString("id"))) {
                    JSONObject elementRule = new JSONObject();
                    elementRule.put("id", arrayRuleObj.getString("id"));
                    if (arrayRuleObj.getString("id").equals(Integer.toString(2))) {
                        elementRule.put("parameter", "0.00");
                    } else {
                        elementRule.put("parameter", "");
                    }
                    jsonArray.put(elementRule);
                }
            }
            jsonData.put("rules", jsonArray);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // No request is queued when the body cannot be built; the delegate gets 0.
            delegate.processFinish(0, null);
            return;
        }

        VolleySingleton.getInstance().addToRequestQueue(
                new JsonOmniRequest(Request.Method.POST, apiEndPoint, jsonData, response -> {
                    try {
                        // A success response without a data array leaves the list unchanged and
                        // reports 0 instead of HTTP_OK.
                        _cardRules = response.getJSONArray("data");
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        delegate.processFinish(0, null);
                        return;
                    }
                    delegate.processFinish(HttpURLConnection.HTTP_OK, null);
                }, error -> {
                    NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportNotificationsError(activity, apiArea(),
                            String.format("POST %s/{card_id}/%s", activity.getString(R.string.api_csi_cards_endpoint),
                                    activity.getString(R.string.api_csi_cards_rules_endpoint)), networkResponse);
                    delegate.processFinish(networkResponse.statusCode, null);
                }) {
                    // Headers are resolved when Volley sends the request, not when it is built.
                    @Override
                    public Map<String, String> getHeaders() {
                        return volleyHeaders(activity);
                    }
                }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                        .setTag(activity));
    }

    /**
     * DELETEs one rule, then reloads the card's rules through loadData with a bundle holding the
     * card number; the delegate gets HTTP_OK from the reload callback, which does not inspect the
     * reload results.
     */
    public void deleteRule(FragmentActivity activity, String cardNumber, String id, VolleyDelegate delegate) {
        String apiEndPoint = activity.getString(R.string.api_csi_base_url) +
                activity.getString(R.string.api_olb_version_1) + "/members/cards/" +
                cardNumber + "/rules/" + id;

        VolleySingleton.getInstance().addToRequestQueue(
                new JsonOmniRequest(Request.Method.DELETE, apiEndPoint, null,
                        response -> {
                            Bundle bundle = new Bundle();
                            bundle.putString(BUNDLE_ID_CARD_NUMBER, cardNumber);
                            loadData(activity, null, bundle, activity, true, (dataModel, results) -> delegate.processFinish(HttpURLConnection.HTTP_OK, null));
                        }, error -> {
                    NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportNotificationsError(activity, apiArea(),
                            String.format("DELETE %s/{card_number}/%s/{rule_id}", activity.getString(R.string.api_csi_cards_endpoint),
                                    activity.getString(R.string.api_csi_cards_rules_endpoint)), networkResponse);
                    delegate.processFinish(networkResponse.statusCode, null);
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return volleyHeaders(activity);
                    }
                }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                        .setTag(activity));
    }

    /**
     * Parses id as an int: 1 needs both card-not-present flags, 2 needs either the
     * authorized-transactions flag or the threshold flag, 3 needs both foreign flags. E.g. "2"
     * with only the threshold flag set is eligible; any other id, or any exception, gives false.
     */
    private boolean isThisRuleEligible(FragmentActivity activity, String id) {
        CardControlsConfig cardControlsConfig = ViewModelProviders.of(activity)
                .get(AppViewModel.class)
                .getDataModel(CardControlsConfig.class);
        GlobalRules globalRules = ViewModelProviders.of(activity)
                .get(AppViewModel.class)
                .getDataModel(GlobalRules.class);
        try {
            int rowId = Integer.parseInt(id);
            switch (rowId) {
                case 1:
                    return cardControlsConfig.getCardNotPresent() && globalRules.getCardNotPresent();
                case 2:
                    return cardControlsConfig.getAuthorizedTransactions() ||
                            cardControlsConfig.getAuthorizedTransactionThreshold();
                case 3:
                    return cardControlsConfig.getForeignTransaction() &&
                            globalRules.getForeignTransactions();
                default:
                    return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Works on the CardRules instance held by AppViewModel, not necessarily this one, and only for
     * the OVERAMT rule.
     */
    public void updateAmount(FragmentActivity activity, String amount, String cardnumber) {
        CardRules cardRules = ViewModelProviders.of(activity).get(AppViewModel.class).getDataModel(CardRules.class);
        int ruleId;
        if (cardRules.getGlobalRuleID("OVERAMT") != -1) {
            ruleId = -1;
            JSONArray jsonArray = cardRules.getCardRules();
            // The last entry named OVERAMT wins and its id is read as an int; an entry that fails
            // to parse is logged and skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj.getString("technical_description").equals("OVERAMT")) {
                        ruleId = obj.getInt("id");
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            // When no OVERAMT entry is found, nothing is sent; otherwise the spinner is hidden in
            // the callback whatever the status.
            if (ruleId != -1) {
                ((ActivityNavigation) (activity)).showActivitySpinner();
                cardRules.updateRuleParameter(activity, cardnumber, ruleId, amount,
                        (status, data) -> {
                            ((ActivityNavigation) (activity)).hideActivitySpinner();
                        });
            }
        }
    }

    /**
     * PUTs {"parameter": amount} to the rule's URL; on success the local entry is patched and the
     * delegate gets HTTP_OK.
     */
    public void updateRuleParameter(FragmentActivity activity, String cardNumber, int id, String amount, VolleyDelegate delegate) {
        try {
            String apiEndPoint = activity.getString(R.string.api_csi_base_url) +
                    activity.getString(R.string.api_olb_version_1) + "/members/cards/" +
                    cardNumber + "/rules/" + id;
            JSONObject dataObject = new JSONObject();
            // Amounts with "$" are parsed as US currency, e.g. "$1,250.50" gives 1250.5 and
            // "$100.00" gives 100, sent as "1250.5" and "100"; other amounts are sent as given.
            if (amount.contains("$")) {
                dataObject.put("parameter", NumberFormat.getCurrencyInstance(Locale.US).parse(amount).toString());
            } else {
                dataObject.put("parameter", amount);
            }

            VolleySingleton.getInstance().addToRequestQueue(new JsonOmniRequest(Request.Method.PUT, apiEndPoint, dataObject,
                    response -> {
                        try {
                            // The matching entry is removed and appended back with parameter set
                            // to the amount as passed in, so its position in the list changes.
                            for (int i = 0; i < _cardRules.length(); i++) {
                                JSONObject obj = _cardRules.getJSONObject(i);
                                if (obj.getString("id").equals(String.valueOf(id))) {
                                    _cardRules.remove(i);
                                    obj.put("parameter", amount);
                                    _cardRules.put(obj);
                                }
                            }

                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // Reports HTTP_OK even when the local patch threw.
                        delegate.processFinish(HttpURLConnection.HTTP_OK, null);
                    }, error -> {
                NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                ErrorManager errorManager = new ErrorManager();
                errorManager.reportNotificationsError(activity, apiArea(),
                        String.format("PUT %s/{card_id}/%s/{rule_id}", activity.getString(R.string.api_csi_cards_endpoint),
                                activity.getString(R.string.api_csi_cards_rules_endpoint)), networkResponse);
                delegate.processFinish(networkResponse.statusCode, null);
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return volleyHeaders(activity);
                }
            }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                    .setTag(activity));
        } catch (Exception e) {
            // Failures before the request is queued, such as an unparsable currency amount, reach
            // the delegate as 0.
            FirebaseCrashlytics.getInstance().recordException(e);
            delegate.processFinish(0, null);
        }
    }
}
