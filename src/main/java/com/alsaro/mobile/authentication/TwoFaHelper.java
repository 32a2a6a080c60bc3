/*
 * Sends one-time-password and token requests to the OLB API through the shared Volley queue. Every
 * method follows the same steps. It builds the URL with OlbData.buildOlbUrl from a string
 * resource. It supplies headers, built when Volley sends the request, from ApiGuardSingleton plus
 * the app key, session token and user token. It then applies the standard retry policy and the
 * caller's tag and enqueues the request. Success calls processFinish with 200 and the response
 * text. An error is reported through ErrorManager and then passed on with the response status and
 * a null body.
 */
package com.alsaro.mobile.authentication;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoFaHelper {

    /**
     * Authenticate a one time use code
     *
     * @param act              - Activity Context
     * @param token            - one time use token
     * @param requestTag       - Volley Request Tag
     * @param showErrorDialog  - show error dialog
     * @param protoVolleyDelegate - Volley Delegate callback method
     */
    public static void authenticateToken(final FragmentActivity act, String token, Object requestTag, boolean showErrorDialog, VolleyDelegate protoVolleyDelegate) throws JSONException {
        // Captured by the listeners below, which run only after the network call completes.
        final VolleyDelegate volleyDelegate = protoVolleyDelegate;

        //Build object to send to API
        JSONObject json = new JSONObject();
        json.put("ConfirmationToken", token);

        // OlbData is read here to build the URL, and read again in getHeaders for the app key.
        AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);

        VolleySingleton volleySingleton = VolleySingleton.getInstance();

        // POST with body {"ConfirmationToken": token}; success always reports 200 rather than the
        // real status.
        Request<?> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                olbData.buildOlbUrl(act, R.string.umoib_authenticate_user_token),
                json,
                resp -> volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, resp.toString()),
                error -> {
                    //Error occurred
                    NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    // Only this method lets the caller turn off ErrorManager's alert dialog; the
                    // other methods keep ErrorManager's default.
                    errorManager.setShowAlertDialog(showErrorDialog);
                    errorManager.reportVolleyError(act, "OLB", String.format("POST %s",act.getString(R.string.umoib_authenticate_user_token)), response);
                    // The caller gets the status from the error's network response and a null
                    // body, so it must not parse the body on failure.
                    volleyDelegate.processFinish(response.statusCode, null);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
                OlbData currentOlbData = appViewModel.getDataModel(OlbData.class);

                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(act).get(AuthenticateViewModel.class);

                // The guard headers are computed for the same URL the request targets, and the
                // returned map is then extended, so it must be mutable.
                Map<String, String> headers =
                        ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(act, R.string.umoib_authenticate_user_token));
                headers.put("CU*Answers-AppKey", currentOlbData.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(requestTag);

        // The request runs asynchronously after this call, and the method returns at once.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Obtain configuration related to one time use
     *
     * @param act        - Activity Context
     * @param requestTag - Volley Request Tag
     * @param protoVolleyDelegate - Volley Delegate callback method
     */
    public static void configuration(final FragmentActivity act, Object requestTag, VolleyDelegate protoVolleyDelegate) {
        final VolleyDelegate volleyDelegate = protoVolleyDelegate;

        AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);

        VolleySingleton volleySingleton = VolleySingleton.getInstance();

        // Same steps as authenticateToken but a GET with no body, and errors always use
        // ErrorManager's default alert setting.
        Request<?> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                olbData.buildOlbUrl(act, R.string.umoib_get_configurations),
                null,
                resp -> volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, resp.toString()),
                error -> {
                    //Error occurred
                    NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportVolleyError(act, "OLB", String.format("GET %s",act.getString(R.string.umoib_get_configurations)), response);
                    volleyDelegate.processFinish(response.statusCode, null);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
                OlbData currentOlbData = appViewModel.getDataModel(OlbData.class);

                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(act).get(AuthenticateViewModel.class);

                Map<String, String> headers =
                        ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(act, R.string.umoib_get_configurations));
                headers.put("CU*Answers-AppKey", currentOlbData.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(requestTag);

        // As in every method here, the call returns before any listener runs.
        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Submit Code to be processed
     *
     * @param act         - Activity Context
     * @param oneTimeCode - one time code to process
     * @param requestTag  - Volley Request Tag
     * @param protoVolleyDelegate - Volley Delegate callback method
     */
    public static void validateCode(final FragmentActivity act, int oneTimeCode, Object requestTag, VolleyDelegate protoVolleyDelegate) throws JSONException {
        final VolleyDelegate volleyDelegate = protoVolleyDelegate;

        //Build object to send to API
        JSONObject json = new JSONObject();
        // Sent as a JSON number; an int cannot hold leading zeros, so any such digits must be
        // dealt with before this call.
        json.put("OneTimeCode", oneTimeCode);

        AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);

        VolleySingleton volleySingleton = VolleySingleton.getInstance();

        // POST with body {"OneTimeCode": code}; success reports 200 and the response JSON as text.
        Request<?> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                olbData.buildOlbUrl(act, R.string.umoib_verify_otp),
                json,
                resp -> volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, resp.toString()),
                error -> {
                    //Error occurred
                    NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportVolleyError(act, "OLB", String.format("POST %s",act.getString(R.string.umoib_verify_otp)), response);
                    volleyDelegate.processFinish(response.statusCode, null);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
                OlbData currentOlbData = appViewModel.getDataModel(OlbData.class);

                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(act).get(AuthenticateViewModel.class);

                Map<String, String> headers =
                        ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(act, R.string.umoib_verify_otp));
                headers.put("CU*Answers-AppKey", currentOlbData.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(requestTag);

        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Obtains contact methods registered for one time password delivery
     *
     * @param act        - Activity context to process
     * @param requestTag - Volley Request Tag
     * @param protoVolleyDelegate - Volley Delegate callback method
     */

    public static void oneTimeMethods(final FragmentActivity act, Object requestTag, VolleyDelegate protoVolleyDelegate) {
        final VolleyDelegate volleyDelegate = protoVolleyDelegate;

        AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);

        VolleySingleton volleySingleton = VolleySingleton.getInstance();

        // Uses JsonArrayRequest because this endpoint's response is a JSON array; the delegate
        // receives the array turned back into text.
        Request<?> jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                olbData.buildOlbUrl(act, R.string.umoib_get_otp_methods),
                null,
                resp -> volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, resp.toString()),
                error -> {
                    //Error occurred
                    NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportVolleyError(act, "OLB", String.format("GET %s",act.getString(R.string.umoib_get_otp_methods)), response);
                    volleyDelegate.processFinish(response.statusCode, null);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
                OlbData currentOlbData = appViewModel.getDataModel(OlbData.class);

                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(act).get(AuthenticateViewModel.class);

                Map<String, String> headers =
                        ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(act, R.string.umoib_get_otp_methods));
                headers.put("CU*Answers-AppKey", currentOlbData.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(requestTag);

        volleySingleton.addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Request an One Time Password to be sent for authentication
     *
     * @param act           - Activity Context
     * @param contactMethod - Contact method to send the one time password to
     * @param requestTag    - Volley Request Tag
     * @param protoVolleyDelegate - Volley Delegate callback method
     */
    public static void oneTimeCode(final FragmentActivity act,
                                   TwoFaContactMethod contactMethod,
                                   Object requestTag,
                                   VolleyDelegate protoVolleyDelegate) throws JSONException {
        final VolleyDelegate volleyDelegate = protoVolleyDelegate;

        //Build object to send to API
        JSONObject json = new JSONObject();
        // The body uses the type's key, e.g. SMS gives MethodType "T", and the unmasked getValue
        // text rather than the display form; MethodSource is always 1.
        json.put("MethodType", contactMethod.getContactType().getKey());
        json.put("MethodValue", contactMethod.getValue());
        json.put("MethodSource", 1);

        AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
        OlbData olbData = appViewModel.getDataModel(OlbData.class);

        VolleySingleton volleySingleton = VolleySingleton.getInstance();

        // POST whose response body is discarded: success passes an empty string while failure
        // passes null, so callers can also tell the two apart by the body.
        Request<?> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                olbData.buildOlbUrl(act, R.string.umoib_generate_otp),
                json,
                resp -> volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, ""),
                error -> {
                    //Error occurred
                    NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportVolleyError(act, "OLB", String.format("POST %s",act.getString(R.string.umoib_generate_otp)), response);
                    volleyDelegate.processFinish(response.statusCode, null);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                AppViewModel appViewModel = new ViewModelProvider(act).get(AppViewModel.class);
                OlbData currentOlbData = appViewModel.getDataModel(OlbData.class);

                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(act).get(AuthenticateViewModel.class);

                Map<String, String> headers =
                        ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(act, R.string.umoib_generate_otp));
                headers.put("CU*Answers-AppKey", currentOlbData.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(requestTag);

        volleySingleton.addToRequestQueue(jsonObjectRequest);
    }

}
