/*
 * Loads the RDC EULA text and posts the member's acceptance of it to the OLB e-document endpoints,
 * each addressed by RdcStatus's latest EULA id. Loading goes through the DataModelVolatile base
 * class, which calls apiUrl, volleyHeaders and populateData here and keeps EulaHtmlString as the
 * EULA text. updateEulaStatus builds its own Volley POST and reports the outcome to a
 * VolleyDelegate as a status code plus "true" or "false". Both paths read OlbData, RdcStatus and
 * AuthenticateViewModel from the activity's view models, so those must be populated before either
 * path runs.
 */
package com.alsaro.mobile.datamanagement.rdc;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RdcEulaStatus extends DataModelVolatile
{
    /**
     * Holds the HTML from the last load. It is empty when the response lacked EulaHtmlString and
     * null before any load.
     */
    private String _eulaText;

    public String getEulaText() { return _eulaText; }

    /**
     * Posts the acceptance and reports to delegate.processFinish. The result is 200 with "true"
     * when the server confirms the insert, 401 with "false" when it does not, the HTTP status on a
     * Volley error, and 418 with "false" for a body that cannot be read or any exception while the
     * request is built.
     */
    public void updateEulaStatus(final FragmentActivity activity, final VolleyDelegate delegate)
    {
        try {
            RdcStatus rdcStatus = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(RdcStatus.class);

            JSONObject jsonRequest = new JSONObject();
            // The body carries only the acceptance flag; the document is chosen by the id appended
            // to the URL.
            jsonRequest.put("Accept", true);
            OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
            // The URL is the endp_edocument_id endpoint, then "/", then the latest EULA id; an id
            // of 42 makes the URL end in "/42".
            String url = olbData.buildOlbUrl(activity, R.string.endp_edocument_id) + "/" + rdcStatus.getLatestEulaId();
            int requestMethod = Request.Method.POST;
            JsonObjectRequest request = new JsonObjectRequest(
                requestMethod,
                url,
                jsonRequest,
                response ->
                {
                    try
                    {
                        // A false flag is reported to the delegate as 401 even though HTTP
                        // returned 200, while processError records the real 200 together with the
                        // server's error text.
                        if(response.getBoolean("AcceptanceInserted"))
                        {
                            delegate.processFinish(200, "true");
                        }
                        else
                        {
                            delegate.processFinish(401, "false");
                            processError(
                                activity,
                                String.format("%s %s/{id}", "POST", activity.getString(R.string.endp_edocument_id)),
                                200,
                                "false",
                                response.optString("error"),
                                true
                            );
                        }
                    }
                    catch (JSONException e)
                    {
                        // Reached when AcceptanceInserted is missing or of the wrong type.
                        // 418 is the code used for an unreadable response body.
                        String message = "Error occurred reading JSON: " + response;
                        delegate.processFinish(418, "false");
                        processError(
                                activity,
                                String.format("%s %s/{id}", "POST", activity.getString(R.string.endp_edocument_id)),
                                418,
                                "false",
                                e.getMessage(),
                                true
                        );
                        FirebaseCrashlytics.getInstance().recordException(new Exception(message, e));
                    }
                },
                error ->
                {
                    // The error is reported against the endpoint path with a literal {id}
                    // placeholder. The delegate then gets the status code taken from the network
                    // response.
                    NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportVolleyError(
                        activity,
                        "OLB",
                        String.format("%s %s/{id}", "POST", activity.getString(R.string.endp_edocument_id)),
                        networkResponse
                    );
                    delegate.processFinish(networkResponse.statusCode, "false");
                }
            ) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // getHeaders runs when Volley sends the request, so the session and user
                    // tokens are the ones current at dispatch, not when the request object was
                    // built.
                    OlbData headerOlbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel auth = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(activity, R.string.endp_edocument_id));
                    headers.put("CU*Answers-AppKey", headerOlbData.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", auth.getSessionToken());
                    headers.put("CU*Answers-User", auth.getUserToken());
                    return headers;
                }
            };

            // Tagging with this model lets the queue find or cancel its requests by that tag.
            request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
            request.setTag(this);
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
        catch(Exception e)
        {
            // Any failure while building or queueing the request is recorded to Crashlytics and
            // reported with the same 418 code used for a body that cannot be read.
            FirebaseCrashlytics.getInstance().recordException(e);
            delegate.processFinish(418, "false");
        }
    }

    /**
     * Headers for the base-class load: the OLB headers for the load URL, plus the app key from
     * OlbData and the session and user tokens.
     */
    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity)
    {
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        AuthenticateViewModel auth = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", auth.getSessionToken());
        headers.put("CU*Answers-User", auth.getUserToken());
        return headers;
    }

    @Override
    protected String apiArea() { return "RDC"; }

    @Override
    protected String apiContext(Context context) { return "RdcEulaStatus"; }

    @Override
    protected void populateData(JSONObject response) throws Exception
    {
        super.populateData(response);
        // has is checked first so a response without EulaHtmlString leaves empty text instead of
        // throwing.
        _eulaText = response.has("EulaHtmlString") ? response.getString("EulaHtmlString") : "";
    }

    /**
     * The load uses the endp_edocument resource, not the endp_edocument_id resource used when
     * posting the acceptance; both end in "/" plus the latest EULA id.
     */
    @Override
    protected String apiUrl(FragmentActivity activity, Bundle args)
    {
        RdcStatus rdcStatus= new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(RdcStatus.class);
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        String ret = olbData.buildOlbUrl(activity, R.string.endp_edocument);
        ret = ret + "/" + rdcStatus.getLatestEulaId();

        return ret;
    }
}
