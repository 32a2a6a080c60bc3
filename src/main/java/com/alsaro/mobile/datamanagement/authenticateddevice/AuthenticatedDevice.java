/*
 * Maps one row of tblAuthenticatedDevice (cookie name, cookie domain, key and ticket, plus the id
 * and load date kept by DataModelRoom) and supplies the request pieces that DataModelRoom's
 * overridden hooks ask for. Those pieces are an OLB URL built by the activity's shared OlbData
 * model, a POST method, a fixed JSON body, and headers made from ApiGuardSingleton's base set plus
 * the app key and the session and user tokens from AuthenticateViewModel. populateData only defers
 * to the base, so the four device fields are never read from a response here. They are set through
 * the constructor or the setters, which is how the DAO fills them from a stored row.
 */
package com.alsaro.mobile.datamanagement.authenticateddevice;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.android.volley.Request;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "tblAuthenticatedDevice")
public class AuthenticatedDevice extends DataModelRoom {

    @ColumnInfo(name = "cookie_name")
    private String _cookieName;
    @ColumnInfo(name = "cookie_domain")
    private String _cookieDomain;
    @ColumnInfo(name = "key")
    private String _key;
    @ColumnInfo(name = "ticket")
    private String _ticket;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        return "authentication/device";
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle savedState) {
        // The AppViewModel is taken from the activity's ViewModelProvider, so every caller on that
        // activity gets the same OlbData instance. savedState is not used, which is why
        // volleyHeaders can pass null.
        return new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class).buildOlbUrl(activity, R.string.olb_api_endpoint_get_latest_authenticated_device);
    }

    /**
     * Only the four device columns are set here. The id and load date keep the base defaults until
     * setId and setLoadedOnDate are called, as the DAO's read does.
     */
    public AuthenticatedDevice(String cookieName, String cookieDomain, String key, String ticket) {
        this._cookieName = cookieName;
        this._cookieDomain = cookieDomain;
        this._key = key;
        this._ticket = ticket;
    }

    public String getCookieDomain() {
        return _cookieDomain;
    }

    public String getCookieName() {
        return _cookieName;
    }

    /**
     * Pass in an optional JSONObject with all of the unique POST data for the request.
     */
    @Override
    protected JSONObject getJsonRequest(FragmentActivity activity) {

        try {
            JSONObject json = new JSONObject();

            // Every value in the body is fixed and nothing comes from the activity or from this
            // object's fields, so every call yields the same JSON: DeviceId 0, RegistrationCode
            // "ThisIsATest", HasValidCookie false.
            int deviceID = 0;
            String registrationCode = "ThisIsATest";
            boolean hasValidCookie = false;

            json.put("DeviceId", deviceID);
            json.put("RegistrationCode", registrationCode);
            json.put("HasValidCookie", hasValidCookie);

            return json;
        } catch (JSONException jsonEx) {
            // A JSONException leaves the request with a null body instead of a partial one.
            return null;
        }
    }

    public String getKey() {
        return _key;
    }

    /**
     * This should be overridden if the child classes intend to send POST data. Remember
     * to import the appropriate file from "com.android.volley.Request.Method" if
     * overriding.
     */
    @Override
    protected int getRequestType(FragmentActivity activity) {
        // POST is what makes the body from getJsonRequest relevant to this model.
        return Request.Method.POST;
    }

    public String getTicket() {
        return _ticket;
    }

    @Override
    protected void populateData(JSONObject responseObject) throws Exception {

        // Nothing is parsed beyond what the base does, so cookie, key and ticket keep whatever
        // values they already had.
        super.populateData(responseObject);

    }

    public void setCookieDomain(String cookieDomain) {
        this._cookieDomain = cookieDomain;
    }

    public void setCookieName(String cookieName) {
        this._cookieName = cookieName;
    }

    public void setKey(String key) {
        this._key = key;
    }

    public void setTicket(String ticket) {
        this._ticket = ticket;
    }

    /**
     * Specify HTTP headers that the data model will require here.
     */
    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {

        // Both view models come from the activity-scoped provider, so the tokens read below are
        // the ones other code on that activity stored.
        OlbData _olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);

        AuthenticateViewModel _authenticateViewModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        // The base headers are requested for this model's own URL, with null for the unused saved
        // state. The returned map is a raw Map that the next lines add to.
        Map headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));

        // These three puts come after the base headers, so they overwrite any base entry with the
        // same name.
        headers.put("CU*Answers-AppKey", _olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", _authenticateViewModel.getSessionToken());
        headers.put("CU*Answers-User", _authenticateViewModel.getUserToken());

        return headers;
    }
}
