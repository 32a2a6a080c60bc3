/*
 * Keeps the list of card ids registered for this device's notifications and changes it on the
 * server. The list is filled when the base data model hands the GET response to populateData, or
 * emptied when processError gets a 404, or a 418 with no stored device id. registerCard and
 * unRegisterCard send POST and DELETE requests, update the same list in their success callbacks
 * and report to a VolleyDelegate. The GET URL needs the device id held by the LoadDeviceId model
 * in the activity's AppViewModel, so that model must be loaded or registered first; without a
 * device id no URL is built.
 */
package com.alsaro.mobile.datamanagement.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.JsonOmniRequest;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.notifications.Notifications;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesCards extends DataModelVolatile {
    /**
     * Null until populateData or the 404/418 path in processError creates it; addCardId,
     * removeCardId and both request callbacks call methods on it directly, so one of those must
     * have run first.
     */
    private ArrayList<String> _cardIds;

    /**
     * Appends without checking for duplicates, so adding the same id twice leaves two entries.
     */
    public void addCardId(String cardId){
        _cardIds.add(cardId);
    }
    @Override
    protected String apiArea() {
        return "CSI";
    }

    @Override
    protected String apiContext(Context context) {
        // Label built from two string resources around path placeholders; in this class it is
        // passed only to error reports and is not the request URL.
        return "GET credit_unions/{online_banking_id}/" + context.getString(R.string.api_csi_devices_context)
                + "/{device_id}/" + context.getString(R.string.api_csi_get_devices_cards_context);
    }

    /*
     *  URL = /credit_unions/{online_banking_id}/members/devices/*
     *******************************************************************************************/
    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        // The device id comes from the shared LoadDeviceId model, so this URL exists only after
        // that model holds an id.
        AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        LoadDeviceId model = viewModel.getDataModel(LoadDeviceId.class);
        String deviceId = model.getDeviceId();
        if (deviceId != null && !deviceId.isEmpty()) {
            return activity.getString(R.string.oauth_base_url) +
                    activity.getString(R.string.oauth_csi_resource_url) + "/members/devices/" + deviceId
                    + "/cards";
        }
        // A null or empty device id gives no URL.
        return null;
    }

    /**
     * Before any load the list is null; contains then throws a NullPointerException, which the
     * catch turns into false, so an unloaded list reads as not registered.
     */
    public boolean isCardRegistered(String cardId){
       try {
            return _cardIds.contains(cardId);
        }
        catch (Exception ex) {
           return false;
        }
    }

    /**
     * JSON looks like the following:
     * {
     *   "data": [
     *     {
     *       "id": "..."
     *     }
     *   ]
     * }
     *******************************************************************************************/
    @Override
    protected void populateData(JSONObject jsonObject) throws Exception {
        super.populateData(jsonObject);
        // A fresh list replaces the old one, so ids from an earlier load do not survive a reload.
        _cardIds = new ArrayList<>();
        // getJSONArray and getString throw JSONException when "data" or an "id" is missing; the
        // exception leaves this method, and entries added before it stay in the new list.
        JSONArray dataArray = jsonObject.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonObject1 = dataArray.getJSONObject(i);
            _cardIds.add(jsonObject1.getString("id"));
        }
    }

    @Override
    protected LoadDataResult processError(FragmentActivity activity, NetworkResponse response, boolean showAlertDialog) {
        // Example: a 418 while the stored device id is "d1" breaks to the generic report below. A
        // 418 with no id falls into the 404 case, which leaves an empty list, marks the model
        // loaded and returns ALLOWED.
        switch (response.statusCode) {
            case 418:
                AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
                LoadDeviceId loadDeviceId = viewModel.getDataModel(LoadDeviceId.class);
                String deviceId = loadDeviceId.getDeviceId();
                if (deviceId != null && !deviceId.isEmpty()) {
                    break;
                }
            // Without a stored device id this is handled like 404
            case 404:
                _cardIds = new ArrayList<>();
                setHasLoaded();
                return LoadDataResult.ALLOWED;
        }

        // Every other status, and a 418 with a device id, is reported through ErrorManager, with
        // the alert dialog shown only if the caller asked for it.
        ErrorManager errorManager = new ErrorManager();
        errorManager.setShowAlertDialog(showAlertDialog);
        errorManager.reportNotificationsError(activity, apiArea(), apiContext(activity), response);

        // Data that was already loaded stays usable
        if (hasData()) {
            return LoadDataResult.ALLOWED;
        } else {
            return LoadDataResult.FAILED;
        }
    }

    /**
     * The success callback adds to the list, so the list must already exist. The request is queued
     * and this returns at once; the delegate later gets 200 on success, 0 when JSON cannot be
     * built or read, or the server's status code on error.
     */
    public void registerCard(final FragmentActivity activity, final String cardLastFour, @NonNull String deviceId, VolleyDelegate delegate) {
        try {
            JSONObject jsonRequest = new JSONObject();
            // A JSONException from put is caught at the bottom, recorded and reported to the
            // delegate as status 0 without queuing a request.
            jsonRequest.put("card_last_four", cardLastFour);

            String fullUrl = activity.getString(R.string.oauth_base_url) + activity.getString(R.string.oauth_csi_resource_url) +
                    "/members/devices/" + deviceId + "/cards";
            VolleySingleton.getInstance().addToRequestQueue(
                    new JsonOmniRequest(Request.Method.POST,
                            fullUrl,
                            jsonRequest, response -> {
                        try {
                            JSONObject datObject = response.getJSONObject("data");
                            // Adds the card_last_four value from the response body, not an "id" as
                            // the GET listing does.
                            _cardIds.add(datObject.getString("card_last_four"));
                            delegate.processFinish(HttpURLConnection.HTTP_OK, null);

                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            delegate.processFinish(0, null);
                        }
                    }, error -> {
                // Errors are reported with a fixed POST label instead of apiContext, then the
                // status code goes to the delegate with no payload.
                NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                ErrorManager errorManager = new ErrorManager();
                errorManager.reportNotificationsError(activity, "CSI", "POST credit_unions/{online_banking_id}/members/devices/{device_id}/cards", response);
                delegate.processFinish(response.statusCode, null);
            }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
                            MemberInfo memberModel = viewModel.getDataModel(MemberInfo.class);
                            AuthenticateViewModel authModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
                            String credentials = activity.getString(R.string.oauth_id) + ":" + activity.getString(R.string.oauth_secret);
                            Map<String, String> headers = VolleySingleton.getDefaultHeaders();
                            headers.put("X-Member-Id", String.valueOf(memberModel.getMemberNumber()));
                            headers.put("X-Token-Id", Notifications.getToken());
                            // NO_WRAP keeps the Base64 credentials on one line, as a header value
                            // needs.
                            headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json");
                            headers.put("X-Member-Session-Token", authModel.getSessionToken());
                            headers.put("x-app-project-id", activity.getResources().getString(R.string.aws_project_id));
                            return headers;
                        }
                    }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(activity)
            );

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            delegate.processFinish(0, null);
        }
    }

    /**
     * Removes the first element equal to cardId; nothing happens if it is absent.
     */
    public void removeCardId(String cardId) {
        _cardIds.remove(cardId);
    }

    /**
     * Removes the card given by cardLastFour from this device on the server. The DELETE has no
     * body, and the local list changes only after a success response.
     */
    public void unRegisterCard(final FragmentActivity activity, final String cardLastFour, @NonNull String deviceId, VolleyDelegate delegate) {

        String fullUrl = activity.getString(R.string.oauth_base_url) + activity.getString(R.string.oauth_csi_resource_url) +
                "/members/devices/" + deviceId + "/cards/" + cardLastFour;
        VolleySingleton.getInstance().addToRequestQueue(
                new JsonOmniRequest(Request.Method.DELETE,
                        fullUrl, null, response -> {
                    try {
                        // The loop keeps the index of the last match, so only one copy is removed:
                        // for ["1234","5678","1234"] and "1234" it ends at 2, leaving
                        // ["1234","5678"].
                        int deleteCardIdx = -1;
                        for (int i = 0; i < _cardIds.size(); i++) {
                            if (_cardIds.get(i).equals(cardLastFour))
                                deleteCardIdx = i;
                        }
                        if (deleteCardIdx != -1) _cardIds.remove(deleteCardIdx);
                        delegate.processFinish(HttpURLConnection.HTTP_OK, null);
                    }
                    catch (Exception ex){
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        delegate.processFinish(0, null);
                    }
                }
                , error -> {
                    NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportNotificationsError(activity, "CSI", "DELETE credit_unions/{online_banking_id}/members/devices/{device_id}/cards/{card_id}", response);
                    delegate.processFinish(response.statusCode, null);
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
                        MemberInfo memberModel = viewModel.getDataModel(MemberInfo.class);
                        AuthenticateViewModel authModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
                        String credentials = activity.getString(R.string.oauth_id) + ":" + activity.getString(R.string.oauth_secret);
                        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
                        headers.put("X-Member-Id", String.valueOf(memberModel.getMemberNumber()));
                        headers.put("X-Token-Id", Notifications.getToken());
                        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                        headers.put("Accept", "application/json");
                        headers.put("Content-Type", "application/json");
                        headers.put("X-Member-Session-Token", authModel.getSessionToken());
                        headers.put("x-app-project-id", activity.getResources().getString(R.string.aws_project_id));
                        return headers;
                    }
                }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(activity)
        );

    }

    /**
     * Headers for the base model's GET, the same set as the POST and DELETE requests: member
     * number, push token, Basic client credentials, session token and project id.
     */
    @Override
    protected Map<String, String> volleyHeaders(final FragmentActivity activity) {
        AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        MemberInfo memberModel = viewModel.getDataModel(MemberInfo.class);
        AuthenticateViewModel authModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
        String credentials = activity.getString(R.string.oauth_id) + ":" + activity.getString(R.string.oauth_secret);
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("X-Member-Id", String.valueOf(memberModel.getMemberNumber()));
        headers.put("X-Token-Id", Notifications.getToken());
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("X-Member-Session-Token", authModel.getSessionToken());
        headers.put("x-app-project-id", activity.getResources().getString(R.string.aws_project_id));
        return headers;
    }

}
