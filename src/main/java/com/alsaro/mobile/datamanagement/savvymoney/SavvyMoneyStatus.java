/*
 * Fetches an enrollment status string from a DataModelVolatile endpoint, using the same OLB
 * headers and access token as the offers and score models. getUserEnrolled reduces the string to a
 * boolean and falls back to false until the base class reports data.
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

public class SavvyMoneyStatus extends DataModelVolatile {

    /**
     * Starts as an empty string, not null, so equals can be called before any load.
     */
    private String _status = "";

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context c) {
        return String.format("GET %s", c.getString(2132017614));
    }

    @Override
    protected String apiUrl(FragmentActivity owner, Bundle params) {
        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData dataModel = avmModel.getDataModel(OlbData.class);
        return dataModel.buildOlbUrl(owner, 2132017614);
    }

    /**
     * True only when data is loaded and the status is exactly "EXISTING", matched
     * case-sensitively. Any other value, or no data yet, gives false.
     */
    public boolean getUserEnrolled() {
        if (hasData()) {
            return _status.equals("EXISTING");
        } else {
            return false;
        }
    }

    @Override
    public boolean hasData() {
        return super.hasData();
    }

    @Override
    protected void populateData(JSONObject jObj) throws Exception {

        super.populateData(jObj);

        // A missing Status key throws JSONException and leaves the previous value in place.
        _status = jObj.getString("Status");

    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity owner) {

        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData olbData       = avmModel.getDataModel(OlbData.class);

        AuthenticateViewModel authModel = new ViewModelProvider(owner).get(AuthenticateViewModel.class);

        AppViewModel aModel           = new ViewModelProvider(owner).get(AppViewModel.class);
        SavvyMoneyToken tokenDataModel = aModel.getDataModel(SavvyMoneyToken.class);

        // Built for this model's own URL, with the access token read from the SavvyMoneyToken
        // model in the shared AppViewModel.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(owner, null));

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authModel.getSessionToken());
        headers.put("CU*Answers-User", authModel.getUserToken());
        headers.put("SavvyMoney-Token", tokenDataModel.getAccessToken());

        return headers;

    }

}
