/*
 * Loads the member's cards from an OLB endpoint, keyed by last four digits, and sends PUT requests
 * that lock or unlock one of them. Loading follows the DataModelVolatile pattern: apiUrl and
 * volleyHeaders feed the base request, and populateData fills the map. processError turns a 400
 * response into an empty, loaded result. lockCard and unlockCard both go through updateCard, which
 * reads the cached Card, so they depend on a load having filled the map. They report back through
 * the VolleyDelegate once the queued request finishes.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsplastics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPlastics extends DataModelVolatile {

    /**
     * Null until the first load or a 400 response, and replaced whole each time.
     */
    private HashMap<String, Card> _cards;

    /**
     * Sends the card's current fields, with the requested status, as a JSON body. The request runs
     * asynchronously on the shared Volley queue, and the method returns before any response
     * arrives.
     */
    private void updateCard(FragmentActivity activity, String number, String status, Object requestTag, VolleyDelegate dataDelegate)
            throws JSONException {

        Card card = getCard(number);

        JSONObject body = new JSONObject();
        body.put("AccountId", card.getAccountId());
        body.put("Suffix", card.getSuffix());
        body.put("LastFourOfCardNumber", card.getLastFourOfCardNumber());
        body.put("CardSequence", card.getCardSequence());
        body.put("CardReference", card.getCardReference());
        body.put("CardType", card.getType());
        body.put("CardBin", card.getCardBin());
        body.put("HasRewards", card.hasRewards());
        body.put("Status", status);

        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class)
                .getDataModel(OlbData.class);

        // One resource id serves the request URL, the error-report label and the URL passed when
        // building headers, so all three name the same endpoint.
        int resId = 2132017602;

        Request<?> request = new JsonObjectRequest(Request.Method.PUT,
                olbData.buildOlbUrl(activity, resId), body, response -> {
            // On success the cached status is toggled: ACTIVE becomes DENY and any other value
            // becomes ACTIVE. For example, a lock on an ACTIVE card leaves it DENY.
            card.setStatus(card.getStatus().equals("ACTIVE") ? "DENY" : "ACTIVE");

            dataDelegate.processFinish(HttpURLConnection.HTTP_OK, response.toString());
        }, error -> {

            // The error is reported first. The delegate then gets the HTTP status and a null body,
            // so it can tell failure from success.
            NetworkResponse response = VolleySingleton.getNetworkResponse(error);

            new ErrorManager().reportVolleyError(activity, "OLB", String.format("PUT %s", activity.getString(resId)), response);
            dataDelegate.processFinish(response.statusCode, null);
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                OlbData dataModel = new ViewModelProvider(activity).get(AppViewModel.class)
                        .getDataModel(OlbData.class);
                AuthenticateViewModel model = new ViewModelProvider(activity)
                        .get(AuthenticateViewModel.class);

                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                        .getOlbHeaders(olbData.buildOlbUrl(activity, resId));

                headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                headers.put("CU*Answers-Token", model.getSessionToken());
                headers.put("CU*Answers-User", model.getUserToken());

                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(requestTag);

        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(2132017601);
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class)
                .getDataModel(OlbData.class);

        return olbData.buildOlbUrl(activity, 2132017601);
    }

    public Card getCard(String lastFourOfCard) {
        return _cards.get(lastFourOfCard);
    }

    /**
     * Returns 0 before any load instead of reading the null map.
     */
    public int getCardCount() {
        return (_cards != null) ? _cards.size() : 0;
    }

    /**
     * Copies the keys, so changing the returned list leaves the map untouched. The order follows
     * HashMap iteration, not the response.
     */
    public ArrayList<String> getCardsLastFour() {
        return new ArrayList<>(_cards.keySet());
    }

    public void lockCard(FragmentActivity activity, String number, Object requestTag, VolleyDelegate dataDelegate) throws JSONException {

        updateCard(activity, number, "DENY", requestTag, dataDelegate);
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        super.populateData(data);

        // Load the cards for later lookup
        _cards = new HashMap<>();

        // Cards arrive under the key "array". A card whose last four digits repeat another's
        // replaces it in the map.
        JSONArray cards = data.getJSONArray("array");

        for (int i = 0; i < cards.length(); i++) {
            JSONObject account = cards.getJSONObject(i);
            Card card = new Card(account);
            _cards.put(card.getLastFourOfCardNumber(), card);
        }
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity activity, NetworkResponse networkResponse, boolean withCaching) {
        // A 400 is treated as having no cards: the load counts as done and getCardCount returns 0.
        if (networkResponse.statusCode == 400) {
            _cards = new HashMap<>();
            setHasLoaded();
            return DataModel.LoadDataResult.ALLOWED;
        }

        // Every other status goes to the base error handling.
        return super.processError(activity, networkResponse, withCaching);
    }

    public void unlockCard(FragmentActivity activity, String number, Object requestTag, VolleyDelegate dataDelegate) throws JSONException {

        updateCard(activity, number, "ACTIVE", requestTag, dataDelegate);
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
