/*
 * Collects details of a failed API call, posts them as JSON to a logging endpoint and shows the
 * user a dialog. Each of the three report*Error methods parses a Volley response body of a
 * different shape. Each copies status, code and message into the instance fields and then calls
 * reportError. reportError builds the payload with device and app details and queues the POST
 * through VolleySingleton. The server's reply supplies the dialog text; a failed POST or an
 * unparsable body leads to a generic error dialog and a Crashlytics record. Dialog buttons,
 * listeners and whether any dialog appears are set through setters before reporting.
 */
package com.alsaro.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorManager {

    /**
     * Sent as additional_data and kept for the instance's lifetime, so keys from earlier reports
     * remain, and a repeated key such as "Response Time" replaces its old value.
     */
    private final JSONObject _additional;
    private String _apiArea;
    private String _errorContext;
    /**
     * Zero here, together with a null _errorCode, means nothing was set, and reportError then
     * sends nothing.
     */
    private int _httpResponse;
    private String _errorCode;
    private String _errorMessage;
    private boolean _hasNegativeButton;
    private DialogInterface.OnClickListener _negativeListener;
    private DialogInterface.OnCancelListener _cancelListener;
    private String _negativeTitle;
    private String _positiveTitle;
    private DialogInterface.OnClickListener _positiveListener;
    /**
     * When false, showSimpleAlertDialog does nothing, so neither server-supplied nor generic
     * dialogs appear.
     */
    private boolean _showAlertDialog = true;

    /**
     * Seeds the additional data with manufacturer and model joined by " - ", plus the OS release
     * string.
     */
    public ErrorManager() {

        _additional = new JSONObject();

        try {
            _additional.put("Phone", Build.MANUFACTURER + " - " + Build.MODEL);
            _additional.put("OS Version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reads a public static field by name from the BuildConfig class under the activity's runtime
     * package name; "DEBUG", for example, returns a Boolean. Any failure, such as a missing class
     * or a missing or non-static field, is logged and recorded, and null is returned.
     */
    public static Object getBuildConfigValue(Activity activity, String fieldName) {
        try {
            Class<?> clazz = Class.forName(activity.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (Exception e) {
            Log.e("getBuildConfigValue", Objects.requireNonNull(e.getMessage()));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Null and empty both fall back to the button_yes string.
     */
    private String getNegativeTitle(Activity activity) {
        if (_negativeTitle == null || _negativeTitle.equals(""))
            return activity.getResources().getString(R.string.button_yes);
        else
            return _negativeTitle;
    }

    /**
     * Null and empty both fall back to the button_ok string.
     */
    private String getPositiveTitle(Activity activity) {
        if (_positiveTitle == null || _positiveTitle.equals(""))
            return activity.getResources().getString(R.string.button_ok);
        else
            return _positiveTitle;
    }

    /**
     * Replaces any earlier value under the same name.
     */
    public void addAdditionalData(String name, Object value) throws JSONException {
        _additional.put(name, value);
    }

    /**
     * Handles bodies like {"error": true, "message": "..."}. The boolean becomes the code string
     * "true" or "false", with a missing flag giving "false", and a missing message becomes "". Any
     * failure, including a non-JSON body, falls back to reportVolleyError, which reads the same
     * response as the other body shape.
     */
    public void reportEdocVolleyError(Activity activity, String apiArea, String errorContext, NetworkResponse response) {
        if (activity == null)
            return;

        try {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(response.data);
            JSONObject errorObject = new JSONObject(data);
            setApiArea(apiArea);
            setErrorContext(errorContext);
            setHttpResponse(response.statusCode);
            setErrorCode(errorObject.optBoolean("error", false) ? "true" : "false");
            setErrorMessage(errorObject.optString("message", ""));
            // Sent as a decimal string, for example 250 ms becomes "250".
            addAdditionalData("Response Time", Long.toString(response.networkTimeMs));
            reportError(activity);
        } catch (Exception e) {
            reportVolleyError(activity, apiArea, errorContext, response);
        }
    }

    /**
     * Posts only if a status or a code has been set. A status of 500 with no code still posts, but
     * a fresh instance posts nothing. The request is asynchronous, so any dialog appears only
     * after the server answers.
     */
    public void reportError(Activity activity) {
        if (activity == null) {
            return;
        }
        if (_httpResponse != 0 || _errorCode != null) {
            try {
                // Read at send time; these overwrite earlier values in the shared additional data.
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                _additional.put("App Version", packageInfo.versionName);
                _additional.put("build_number", packageInfo.versionCode);
                _additional.put("app_type", activity.getString(R.string.app_type));

                // JSONObject.put with a null value removes the key, so unset fields are left out
                // of the payload rather than sent as null.
                JSONObject data = new JSONObject();
                data.put("api_area", _apiArea);
                data.put("context", _errorContext);
                data.put("http_response", _httpResponse);
                data.put("error_code", _errorCode);
                data.put("error_message", _errorMessage);
                data.put("additional_data", _additional);

                // The log_endpoint format is filled with publisher id, client id, environment id
                // and app name, in that order.
                JsonObjectRequest errorRequest = new JsonObjectRequest(Request.Method.POST,
                        String.format(activity.getString(R.string.log_endpoint),
                                activity.getString(R.string.cu_publisher_id),
                                activity.getString(R.string.cu_client_id),
                                activity.getString(R.string.cu_environment_id),
                                activity.getString(R.string.log_app_name)),
                        data,
                        response -> {
                            // The reply must carry data.heading and data.message; if either is
                            // missing the user sees no dialog and only a Crashlytics record is
                            // made.
                            try {
                                JSONObject viewData =
                                        response.getJSONObject("data");
                                String heading = viewData.getString("heading");
                                String message = viewData.getString("message");

                                showSimpleAlertDialog(activity, heading, message);
                            } catch (JSONException e) {
                                String msg = "Error occurred reading JSON: " + response;
                                FirebaseCrashlytics.getInstance().recordException(new Exception(msg, e));
                            }

                        },
                        error -> {
                            // The user gets the generic dialog, while the original error fields
                            // and the logging failure's response body are recorded together.
                            showSimpleAlertDialog(activity, activity.getString(R.string.label_dialog_error),
                                    activity.getString(R.string.text_there_was_a_problem));

                            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                            String msg = "\n<----- Original Error ----->\n"
                                    + "API Area: %s\n"
                                    + "Context: %s\n"
                                    + "HTTP Response: %s\n"
                                    + "Error Code: %s\n"
                                    + "Error Message: %s\n"
                                    + "<-------------------------->\n\n"
                                    + "Logging Failure: %s";
                            FirebaseCrashlytics.getInstance().recordException(new Exception(String.format(msg, _apiArea, _errorContext, _httpResponse, _errorCode, _errorMessage,
                                    new String(networkResponse.data))));
                        })
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // The bearer token and API version header are added on top of the shared
                        // default headers.
                        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
                        headers.put("Authorization", "Bearer " + activity.getString(R.string.log_api_key));
                        headers.put("CUPublisher-API-Version", activity.getString(R.string.log_api_version));
                        return headers;
                    }
                };
                errorRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
                VolleySingleton.getInstance().addToRequestQueue(errorRequest);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    /**
     * Handles bodies whose details sit under a nested "error" object; the code is the HTTP status
     * as text, so 404 becomes "404". A missing "error" object or an unparsable body shows the
     * generic dialog instead of posting.
     */
    public void reportNotificationsError(Activity activity, String apiArea, String errorContext, NetworkResponse response) {
        if (activity == null)
            return;

        try {
            String data = new String(response.data);
            JSONObject errorObject = new JSONObject(data).getJSONObject("error");
            setApiArea(apiArea);
            setErrorContext(errorContext);
            setHttpResponse(response.statusCode);
            setErrorCode(String.valueOf(response.statusCode));
            setErrorMessage(errorObject.optString("message", ""));
            addAdditionalData("Response Time", Long.toString(response.networkTimeMs));
            reportError(activity);
        } catch (Exception e) {
            showSimpleAlertDialog(activity, activity.getString(R.string.label_dialog_error),
                    activity.getString(R.string.text_there_was_a_problem));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Reads the "ErrorCode" and "DisplayMessage" keys, each defaulting to "". An empty code is
     * still non-null, so reportError posts even when the key is absent. If parsing fails, the
     * generic dialog is shown and the exception recorded.
     */
    public void reportVolleyError(Activity activity, String apiArea, String errorContext, NetworkResponse response) {
        if (activity == null)
            return;

        try {
            String data = new String(response.data);
            JSONObject errorObject = new JSONObject(data);
            setApiArea(apiArea);
            setErrorContext(errorContext);
            setHttpResponse(response.statusCode);
            setErrorCode(errorObject.optString("ErrorCode", ""));
            setErrorMessage(errorObject.optString("DisplayMessage", ""));
            addAdditionalData("Response Time", Long.toString(response.networkTimeMs));
            reportError(activity);
        } catch (Exception e) {

            showSimpleAlertDialog(activity, activity.getString(R.string.label_dialog_error),
                    activity.getString(R.string.text_there_was_a_problem));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void setApiArea(String apiArea) {
        _apiArea = apiArea;
    }

    public void setErrorCode(String errorCode) {
        _errorCode = errorCode;
    }

    public void setErrorContext(String errorContext) {
        _errorContext = errorContext;
    }

    public void setErrorMessage(String errorMessage) {
        _errorMessage = errorMessage;
    }

    public void setHasNegativeButton(boolean value) {
        _hasNegativeButton = value;
    }

    public void setHttpResponse(int httpResponse) {
        _httpResponse = httpResponse;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        _negativeListener = listener;
    }

    public void setNegativeTitle(String title) {
        _negativeTitle = title;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        _cancelListener = listener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        _positiveListener = listener;
    }

    public void setPositiveTitle(String title) {
        _positiveTitle = title;
    }

    public void setShowAlertDialog(boolean value) {
        _showAlertDialog = value;
    }

    /**
     * Stored under "URL Address" in the additional data, replacing any earlier value.
     */
    @Deprecated
    public void setUrlAddress(String urlAddress) {
        try {
            _additional.put("URL Address", urlAddress);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The negative button appears only after setHasNegativeButton(true), and platform dialog
     * buttons close the dialog even with a null listener. An exception while building or showing
     * the dialog is recorded, not thrown.
     */
    protected void showSimpleAlertDialog(Activity activity, String title, String message) {

        if (_showAlertDialog) {
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton(getPositiveTitle(activity), _positiveListener);
                if (_hasNegativeButton)
                    alertDialog.setNegativeButton(getNegativeTitle(activity), _negativeListener);
                alertDialog.setOnCancelListener(_cancelListener);
                alertDialog.show();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}
