/*
 * Loads the signed-in member's identity from the OLB member information endpoint and keeps it in
 * memory. apiUrl gets the address from OlbData, and volleyHeaders starts from the headers
 * ApiGuardSingleton gives for that same address, then adds the app key, session token and user
 * token. populateData copies the reply fields, and getDisplayName picks between the full name and
 * the first name by member type.
 */
package com.alsaro.mobile.datamanagement.memberinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.util.Map;

import org.json.JSONObject;

public class MemberInfo extends DataModelVolatile {
    /**
     * These defaults remain until populateData succeeds.
     */
    private String _memberType = "";
    private int _memberNumber = 0;
    private String _name = "";
    private String _firstName = "";
    private String _lastName = "";
    private boolean _hasInvalidEmailAddress;


    @Override
    protected String apiContext(Context applicationContext) {
        return "GET " + applicationContext.getString(R.string.olb_module_member_info);
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle parameters) {
        AppViewModel _appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData _olbData = _appViewModel.getDataModel(OlbData.class);

        return _olbData.buildOlbUrl(activity, R.string.olb_module_member_info);
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected void populateData(JSONObject jsonObject) throws Exception {
        // The base class sees the reply first. Each key is read with a get method that throws
        // JSONException when the key is absent, so a reply missing, for example, LastName fails
        // after the earlier fields were already overwritten.
        super.populateData(jsonObject);

        this._memberType = jsonObject.getString("MemberType");
        this._memberNumber = jsonObject.getInt("MemberNumber");
        this._name = jsonObject.getString("Name");
        this._firstName = jsonObject.getString("FirstName");
        this._lastName = jsonObject.getString("LastName");
        this._hasInvalidEmailAddress = jsonObject.getBoolean("InvalidEmailAddress");
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        AppViewModel _appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData _olbData = _appViewModel.getDataModel(OlbData.class);
        AuthenticateViewModel _authModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        // The URL is rebuilt with null parameters, and apiUrl does not read them. This keeps the
        // ApiGuard headers tied to the same address the request uses.
        String _apiUrl = this.apiUrl(activity, null);
        Map<String, String> _headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(_apiUrl);
        _headers.put("CU*Answers-AppKey", _olbData.getOlbApiKeyString());
        _headers.put("CU*Answers-Token", _authModel.getSessionToken());
        _headers.put("CU*Answers-User", _authModel.getUserToken());

        return _headers;
    }




    public String getMemberTYpe() {
        return _memberType;
    }

    public int getMemberNumber() {
        return _memberNumber;
    }

    public String getName() {
        return _name;
    }

    public String getDisplayName() {
        String _out = "";

        // Member type "MO", in any letter case, shows the full Name; any other type shows
        // FirstName. If the chosen field is empty, or title-casing makes it empty, the result
        // stays "".
        if(_memberType != null && _memberType.equalsIgnoreCase("MO")) {
            if(!TextUtils.isEmpty(_name) && !TextUtils.isEmpty(Utils.toTitleCase(_name))) {
                _out = Utils.toTitleCase(_name);
            }
        } else {
            if(!TextUtils.isEmpty(_firstName) && !TextUtils.isEmpty(Utils.toTitleCase(_firstName))) {
                _out = Utils.toTitleCase(_firstName);
            }
        }

        return _out;
    }

    public String getFirstName() {
        return _firstName;
    }

    public boolean getHasInvalidEmailAddress() {
        return _hasInvalidEmailAddress;
    }

    public String getLastName() {
        return _lastName;
    }
}
