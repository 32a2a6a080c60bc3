/*
 * Fetches an access token from a DataModelVolatile endpoint and stores it. The offers, score and
 * status models read it through getAccessToken when they build their own headers, so this model
 * has to load before they can send a token. Its own headers carry only the app key and the session
 * and user tokens.
 */
package com.alsaro.mobile.datamanagement.savvymoney;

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

public class SavvyMoneyToken extends DataModelVolatile {

    /**
     * Null until populateData runs successfully; no error override here resets it.
     */
    private String _accessToken;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context c) {
        return String.format("GET %s", c.getString(2132017615));
    }

    @Override
    protected String apiUrl(FragmentActivity owner, Bundle params) {
        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData dataModel = avmModel.getDataModel(OlbData.class);
        return dataModel.buildOlbUrl(owner, 2132017615);
    }

    public String getAccessToken() {
        return _accessToken;
    }

    @Override
    protected void populateData(JSONObject jObj) throws Exception {

        super.populateData(jObj);

        // A missing AccessToken key throws JSONException, leaving any earlier token unchanged.
        _accessToken = jObj.getString("AccessToken");

    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity owner) {

        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData olbData       = avmModel.getDataModel(OlbData.class);

        AuthenticateViewModel authModel = new ViewModelProvider(owner).get(AuthenticateViewModel.class);

        // No access-token header is added here, since this request is the one that obtains the
        // token.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(owner, null));

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authModel.getSessionToken());
        headers.put("CU*Answers-User", authModel.getUserToken());

        return headers;

    }

}
