/*
 * Loads the list of offers by overriding the DataModelVolatile hooks. apiUrl and apiContext both
 * use the same string resource. volleyHeaders adds the app key, the session and user tokens, and
 * the access token held by the SavvyMoneyToken model in the same AppViewModel. populateData turns
 * the response's array into SavvyMoneyOffer objects. processError treats status 412 as an empty
 * list instead of an error.
 */
package com.alsaro.mobile.datamanagement.savvymoney;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavvyMoneyOffers extends DataModelVolatile {

    /**
     * Null until populateData or a 412 response assigns it, so getList returns null before the
     * first load.
     */
    ArrayList<SavvyMoneyOffer> _mList;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context c) {
        // Uses the same string resource that apiUrl passes to buildOlbUrl, prefixed with the verb.
        return String.format("GET %s", c.getString(2132017611));
    }

    @Override
    protected String apiUrl(FragmentActivity owner, Bundle params) {
        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData dataModel = avmModel.getDataModel(OlbData.class);
        return dataModel.buildOlbUrl(owner, 2132017611);
    }

    public ArrayList<SavvyMoneyOffer> getList() {
        return _mList;
    }

    @Override
    protected void populateData(JSONObject jObj) throws Exception {

        super.populateData(jObj);

        // getJSONArray throws if the key is absent, which aborts the whole load; the per-entry
        // failures below do not.
        JSONArray jArray = jObj.getJSONArray("array");

        // A new list replaces the previous one on each load, so offers from an earlier response
        // never remain.
        _mList = new ArrayList<>();
        for (int ii = 0; ii < jArray.length(); ii++) {
            // An entry missing any required key is recorded in Crashlytics and skipped. For
            // example, with three entries where the second lacks Value, the list ends up holding
            // the first and third.
            try {
                SavvyMoneyOffer sobj = new SavvyMoneyOffer(jArray.getJSONObject(ii));
                _mList.add(sobj);
            } catch (JSONException jEx) {
                FirebaseCrashlytics.getInstance().recordException(jEx);
            }
        }

    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity owner, NetworkResponse response, boolean isPeriodic) {
        // A 412 is not handed to the base handler: it leaves an empty, non-null list and reports
        // ALLOWED.
        if (response.statusCode == 412) {
            _mList = new ArrayList<>();
            return DataModel.LoadDataResult.ALLOWED;
        } else {
            return super.processError(owner, response, isPeriodic);
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity owner) {

        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData olbData       = avmModel.getDataModel(OlbData.class);

        AuthenticateViewModel authModel = new ViewModelProvider(owner).get(AuthenticateViewModel.class);

        AppViewModel aModel           = new ViewModelProvider(owner).get(AppViewModel.class);
        SavvyMoneyToken tokenDataModel = aModel.getDataModel(SavvyMoneyToken.class);

        // The base header map is built for this model's own URL; params can be null because apiUrl
        // ignores it.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(owner, null));

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authModel.getSessionToken());
        headers.put("CU*Answers-User", authModel.getUserToken());
        // Reads the access token from the SavvyMoneyToken model, so that model must have loaded
        // before this header carries a token.
        headers.put("SavvyMoney-Token", tokenDataModel.getAccessToken());

        return headers;

    }

}
