/*
 * Holds a set of feature settings (password complexity, minimum and maximum password length, and
 * an allow-jump-accounts flag) and keeps them in the tblCuFeature table. The overridden base-class
 * hooks supply the area label, the request label, the URL built through the activity's OlbData and
 * the request headers used to fetch the record. populateData copies the fields out of the JSON
 * reply, then writes the whole object to the table on a new thread. The static readers return the
 * stored row whose _id is 0, either once or as LiveData. updatePassword is a separate POST that
 * reports its outcome only through the supplied VolleyDelegate.
 */
package com.alsaro.mobile.datamanagement.cufeature;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "tblCuFeature")
public class CuFeature extends DataModelRoom {

    // object info
    @ColumnInfo(name = "complex_password_required") private boolean _complexPasswordRequired;
    /**
     * Lengths are stored exactly as the server sends them; nothing here checks that the minimum is
     * at most the maximum or that either is positive.
     */
    @ColumnInfo(name = "min_password_length") private int _minPasswordLength;
    @ColumnInfo(name = "max_password_length") private int _maxPasswordLength;
    @ColumnInfo(name = "allow_jump_accounts") private boolean _allowJumpAccounts;

    /**
     * Leaves every setting at its Java default (false or 0) until populateData fills it in.
     */
    public CuFeature() {
        super();
    }

    /**
     * Rebuilds a stored record, as the DAO does from a cursor row; the id and load date are passed
     * to the base class.
     */
    public CuFeature(int id,
                     @NonNull Date loadedOnDate,
                     boolean complexPasswordRequired,
                     int minPasswordLength,
                     int maxPasswordLength,
                     boolean allowJumpAccounts) {
        super(id, loadedOnDate);

        this._complexPasswordRequired = complexPasswordRequired;
        this._minPasswordLength = minPasswordLength;
        this._maxPasswordLength = maxPasswordLength;
        this._allowJumpAccounts = allowJumpAccounts;
    }

    @SuppressWarnings("unused")
    static public CuFeature getCuFeature() {
        return DatabaseAccess
                .getInstance()
                .getDatabase()
                .cuFeatureDao()
                .getCuFeature();
    }

    @SuppressWarnings("unused")
    static public LiveData<CuFeature> getLiveCuFeature() {
        return DatabaseAccess
                .getInstance()
                .getDatabase()
                .cuFeatureDao()
                .getLiveCuFeature();
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(R.string.api_olb_feature);
    }

    @Override
    protected String apiUrl(@NonNull FragmentActivity activity, @Nullable Bundle savedInstanceState) {
        // ViewModelProvider scoped to the activity returns the same AppViewModel on each call
        // within that activity, so the OlbData used here is the shared instance.
        AppViewModel mainAppViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData olbData = mainAppViewModel.getDataModel(OlbData.class);
        return olbData.buildOlbUrl(activity, R.string.api_olb_feature);
    }

    @SuppressWarnings("unused")
    public boolean getAllowJumpAccounts() {
        return this._allowJumpAccounts;
    }

    public boolean getComplexPasswordRequired() {
        return this._complexPasswordRequired;
    }

    public int getMaxPasswordLength() {
        return this._maxPasswordLength;
    }

    public int getMinPasswordLength() {
        return this._minPasswordLength;
    }

    @Override
    protected void populateData(@NonNull JSONObject jsonObject) throws Exception {
        // The base class reads its own fields first; the four settings below are read only after
        // it returns.
        super.populateData(jsonObject);

        // getJSONObject and the getters below throw JSONException for a missing key or a wrong
        // type, so a reply lacking Configuration stops here and nothing is stored. A failure on a
        // later getter can leave earlier fields already overwritten.
        JSONObject jsonPasswordSettings = jsonObject.getJSONObject("PasswordSettings");
        JSONObject jsonConfiguration = jsonObject.getJSONObject("Configuration");

        this._complexPasswordRequired = jsonPasswordSettings.getBoolean("IsComplexPasswordRequired");
        this._minPasswordLength = jsonPasswordSettings.getInt("MinimumPasswordLength");
        this._maxPasswordLength = jsonPasswordSettings.getInt("MaximumPasswordLength");
        this._allowJumpAccounts = jsonConfiguration.getBoolean("AllowJumpAccounts");

        // The insert runs on a new thread, off the caller's, and starts only after all four fields
        // have been read. Because the insert uses REPLACE, it overwrites any earlier record with
        // the same id.
        new Thread(() -> DatabaseAccess
                .getInstance()
                .getDatabase()
                .cuFeatureDao()
                .insertCuFeature(this)).start();
    }

    @SuppressWarnings("unused")
    public void updatePassword(final ActivityNavigationBase activity, String password, final Object tag, final VolleyDelegate volleyDelegate) throws JSONException {
        JSONObject jsonRequestObject = new JSONObject();
        jsonRequestObject.put("Password", password);

        AppViewModel mainAppViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        final OlbData olbData = mainAppViewModel.getDataModel(OlbData.class);
        // setRetryPolicy returns the request itself, so the anonymous subclass with its headers is
        // what gets tagged and queued.
        Request<?> jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                olbData.buildOlbUrl(activity, R.string.api_olb_set_password),
                jsonRequestObject,
                response -> {
                    try {
                        // On success the delegate receives 200 and the NextStepCode string from
                        // the reply body.
                        volleyDelegate.processFinish(HttpsURLConnection.HTTP_OK, response.getString("NextStepCode"));
                    } catch (JSONException je) {
                        // A reply without NextStepCode is logged to Crashlytics, and the delegate
                        // receives -1 with the raw JSON text instead. For example, a body of {}
                        // yields -1 and "{}".
                        String message = "Error occurred reading JSON: " + response;
                        FirebaseCrashlytics
                                .getInstance()
                                .recordException(new Exception(message, je));
                        volleyDelegate.processFinish(-1, response.toString());
                    }
                },
                error -> {
                    // The error is reported through ErrorManager with the OLB area and a "POST "
                    // plus endpoint label, then the delegate receives the HTTP status with null
                    // data.
                    NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                    new ErrorManager().reportVolleyError(
                            activity,
                            "OLB",
                            "POST " + activity.getString(R.string.api_olb_set_password),
                            networkResponse);
                    volleyDelegate.processFinish(networkResponse.statusCode, null);
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Start with now standard ApiGuard headers
                AppViewModel mainAppViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
                OlbData dataModel = mainAppViewModel.getDataModel(OlbData.class);
                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

                // The ApiGuard headers are computed for the same set-password URL the request
                // posts to. The returned map must accept put, and the three keys added afterwards
                // overwrite any same-named entries.
                Map<String, String> headers = ApiGuardSingleton.Companion
                        .getInstance()
                        .getOlbHeaders(
                                olbData.buildOlbUrl(activity, R.string.api_olb_set_password)
                        );
                headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                // Unlike the fetch headers, this request carries the session and user tokens from
                // the activity's AuthenticateViewModel instead of the CUID.
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
        // The tag lets a caller cancel this request through the Volley queue's tag-based cancel.
        jsonObjectRequest.setTag(tag);

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected Map<String, String> volleyHeaders(@NonNull FragmentActivity activity) {
        AppViewModel mainAppViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        // apiUrl with a null bundle rebuilds the same feature URL the fetch uses, so the ApiGuard
        // headers below match that request.
        OlbData olbData = mainAppViewModel.getDataModel(OlbData.class);

        // Start with now standard ApiGuard headers
        Map<String, String> headers = ApiGuardSingleton.Companion
                .getInstance()
                .getOlbHeaders(
                        apiUrl(activity, null)
                );
        // The app key comes from OlbData and the CUID from a string resource; no session or user
        // token is sent for this fetch.
        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-CUID", activity.getString(R.string.cuid));
        return headers;
    }
}
