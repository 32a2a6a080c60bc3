/*
 * Loads the member's phone numbers from the OLB personal information endpoint and exposes them by
 * position. It builds the URL and request headers through OlbData, AuthenticateViewModel and
 * ApiGuardSingleton. populateData reads up to three numbered number and label pairs from the reply
 * and keeps only those with a non-empty number, in their original order.
 */
package com.alsaro.mobile.datamanagement.members;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class PersonalInformation extends DataModelVolatile {
    /**
     * Set only by populateData, so getPhoneCount and getPhoneNumber need a successful load first.
     */
    private ArrayList<PhoneNumber> _phoneNumbers;

    @Override
    protected String apiContext(Context applicationContext) {
        return String.format("GET %s", applicationContext.getString(R.string.olb_module_personal_information));
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle parameters) {
        AppViewModel _appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData _olbData = _appViewModel.getDataModel(OlbData.class);
        return _olbData.buildOlbUrl(activity, R.string.olb_module_personal_information);
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected void populateData(JSONObject jsonObject) throws Exception {
        super.populateData(jsonObject);

        // A fresh list on each load means a reload replaces the earlier numbers instead of
        // appending to them.
        this._phoneNumbers = new ArrayList<PhoneNumber>();

        // Keys are built from the loop index; for example, i = 2 reads "Phone2" and "Phone2Label".
        // A missing key leaves "", so if Phone1 is absent and Phone2 is present, Phone2 ends up at
        // index 0.
        for(int i = 1; i <= 3; i++) {
            String _numberTemplate = "Phone%s";
            String _labelTemplate = "Phone%sLabel";

            String _number = "";
            if(jsonObject.has(String.format(_numberTemplate, i))) {
                _number = jsonObject.getString(String.format(_numberTemplate, i));
            }

            String _label = "";
            if(jsonObject.has(String.format(_labelTemplate, i))) {
                _label = jsonObject.getString(String.format(_labelTemplate, i));
            }

            // Entries without a number are dropped, but a number with an empty label is kept.
            if(!_number.isEmpty()) {
                this._phoneNumbers.add(new PhoneNumber(_number, _label));
            }
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        AppViewModel _appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData _olbData = _appViewModel.getDataModel(OlbData.class);
        AuthenticateViewModel _authModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        // The headers are computed for the same URL the request goes to, with null parameters,
        // which apiUrl does not use.
        String _apiUrl = this.apiUrl(activity, null);
        Map<String, String> _headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(_apiUrl);
        _headers.put("CU*Answers-AppKey", _olbData.getOlbApiKeyString());
        _headers.put("CU*Answers-Token", _authModel.getSessionToken());
        _headers.put("CU*Answers-User", _authModel.getUserToken());

        return _headers;
    }

    public int getPhoneCount() {
        return this._phoneNumbers.size();
    }

    /**
     * Valid indexes run from 0 to getPhoneCount() - 1; outside that range ArrayList throws
     * IndexOutOfBoundsException.
     */
    public PhoneNumber getPhoneNumber(int index) {
        return this._phoneNumbers.get(index);
    }

}
