/*
 * Holds the server id of this device for push notifications, obtained either by a GET through the
 * base data model or by a POST that registers the device. Both depend on the EnabledFeatures
 * model: apiUrl gives no URL when push notifications are off, and registerDeviceIfNeeded then
 * skips the POST. DevicesCards reads the stored id to build its card URLs, so this model must be
 * loaded or registered first. A 404, or a 418 while the feature is off, clears the id and still
 * counts as loaded.
 */
package com.alsaro.mobile.datamanagement.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.apicall.APIMetaRequest;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.notifications.Notifications;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadDeviceId extends DataModelVolatile {
    /**
     * Null until loaded or registered, and set back to null on a 404 or on a 418 with the feature
     * off.
     */
    private String _deviceId;

    @Override
    protected String apiArea() {
        return "CSI";
    }

    @Override
    protected String apiContext(Context context) {
        // Error-report label made of the HTTP verb and the devices resource string.
        return String.format("GET %s", context.getString(R.string.api_csi_get_devices_context));
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        EnabledFeatures featuresModel = viewModel.getDataModel(EnabledFeatures.class);

        // Only loaded when the 'push notifications' feature is enabled
        if (featuresModel.isPushNotificationsEnabled()) {
            // The URL ends in the same devices context string that apiContext puts in its label.
            return activity.getString(R.string.oauth_base_url) + activity.getString(R.string.oauth_csi_resource_url) + "/" + activity.getString(R.string.api_csi_get_devices_context);
        }

        return null;
    }

    public String getDeviceId() {
        return _deviceId;
    }

    /**
     * An empty string counts as unregistered just like null.
     */
    public boolean isRegistered() {
        if (_deviceId != null && !_deviceId.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * JSON looks like the following:
     * {
     *   "data": {
     *     "id": "..."
     *   }
     * }
     *******************************************************************************************/
    @Override
    protected void populateData(JSONObject jsonObject) throws Exception {
        super.populateData(jsonObject);

        // Throws JSONException when "data" or its "id" is missing, before _deviceId is assigned,
        // so the previous id stays.
        JSONObject dataObject = jsonObject.getJSONObject("data");
        _deviceId = dataObject.getString("id");
    }

    @Override
    protected LoadDataResult processError(FragmentActivity activity, NetworkResponse response, boolean showAlertDialog) {
        // Example: a 418 with push notifications disabled clears the id and returns ALLOWED. With
        // them enabled it breaks out and is reported like any unlisted status below.
        switch (response.statusCode) {
            case 418:
                AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
                EnabledFeatures featuresModel = viewModel.getDataModel(EnabledFeatures.class);

                // If we reach this spot and push notifications is enabled, then it's an error
                if (!featuresModel.isPushNotificationsEnabled()) {
                    _deviceId = null;
                    setHasLoaded();
                    return LoadDataResult.ALLOWED;
                }
                break;
            case 404:
                _deviceId = null;
                setHasLoaded();
                return LoadDataResult.ALLOWED;
            // A 503 body is read as JSON for error.message, and that message is reported with
            // apiContext in the area argument. A body without that shape is only recorded to
            // Crashlytics. Either way the load fails, without the hasData fallback.
            case HttpURLConnection.HTTP_UNAVAILABLE:
                try {
                    JSONObject errorObject = new JSONObject(new String(response.data));
                    String message = errorObject.getJSONObject("error").getString("message");
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.setShowAlertDialog(showAlertDialog);
                    errorManager.reportNotificationsError(activity, apiContext(activity), message, response);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
                return LoadDataResult.FAILED;
        }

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

    /*
     * Registers this device's push token and stores the device id returned by the server.
     *******************************************************************************************/
    private void registerDevice(FragmentActivity activity, VolleyDelegate delegate) {
        try {
            JSONObject jsonRequest = new JSONObject();
            // The body pairs the current push token under firebase_registration_token with the
            // platform and a description filled from the device_description format with two fixed
            // values.
            jsonRequest.put("firebase_registration_token", Notifications.getToken());
            jsonRequest.put("platform", "android");
            jsonRequest.put("description", String.format(activity.getString(R.string.device_description), "4.13.1", 20065));

            String fullUrl = activity.getString(R.string.oauth_base_url) + activity.getString(R.string. oauth_csi_resource_url) + "/members/devices";
            VolleySingleton.getInstance().addToRequestQueue(
                new APIMetaRequest(Request.Method.POST,
                    fullUrl,
                    jsonRequest,
                    response -> {
                        try {
                            JSONObject dataObject = response.getJSONObject("data");
                            // Storing the id makes isRegistered true, so a later
                            // registerDeviceIfNeeded skips the POST; the delegate also gets the
                            // data object as JSON text.
                            _deviceId = dataObject.getString("id");
                            delegate.processFinish(HttpURLConnection.HTTP_OK, dataObject.toString());
                        } catch (JSONException e) {
                            String msg = "Error occurred reading JSON: " + response;
                            FirebaseCrashlytics.getInstance().recordException(new Exception(msg, e));
                            delegate.processFinish(0, null);
                        }
                    }, error -> {
                        // On failure the delegate receives the status code and the raw response
                        // body as a string, whereas the card requests in DevicesCards pass null.
                        NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                        ErrorManager errorManager = new ErrorManager();
                        errorManager.reportNotificationsError(activity, "CSI", String.format("POST %s", activity.getString(R.string.api_csi_devices_context)), response);
                        delegate.processFinish(response.statusCode, new String(response.data));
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
                    }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(activity));

        } catch (Exception ex) {
            // The catch takes any Exception, so any failure while building the body, URL or
            // request reports 0 to the delegate.
            FirebaseCrashlytics.getInstance().recordException(ex);
            delegate.processFinish(0, null);
        }
    }

    /*
     * Registers the device when push notifications are enabled and no device id is known yet.
     * The delegate is always called with the result.
     *******************************************************************************************/
    public void registerDeviceIfNeeded(FragmentActivity activity, VolleyDelegate delegate) {
        AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        EnabledFeatures featuresModel = viewModel.getDataModel(EnabledFeatures.class);

        // With the feature off or an id already held, no request is made and the delegate gets 200
        // with an empty payload at once.
        if (featuresModel.isPushNotificationsEnabled() && !isRegistered()) {
            registerDevice(activity, delegate);
        } else {
            delegate.processFinish(HttpURLConnection.HTTP_OK, "");
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(final FragmentActivity activity) {
        // Headers for the base model's GET, identical to those of the registration POST above.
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
