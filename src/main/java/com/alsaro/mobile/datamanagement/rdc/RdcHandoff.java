/*
 * Fetches a handoff value from the RDC service by POSTing the current user and session tokens.
 * DataModelVolatile drives the call: it takes the method, body, headers and URL from the overrides
 * here and passes the parsed reply to populateData. RdcSession sends the resulting value as
 * startsession, so this load must finish before RdcSession builds its body.
 */
package com.alsaro.mobile.datamanagement.rdc;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RdcHandoff extends DataModelVolatile
{
    private String _handoff;

    public String getRdcHandoff() { return _handoff; }

    @Override
    protected String apiArea() { return "CUP"; }

    @Override
    protected String apiContext(Context context) { return "GET rdc/handoffv2"; }

    @Override
    protected int getRequestType(FragmentActivity activity) { return Request.Method.POST; }

    @Override
    protected JSONObject getJsonRequest(FragmentActivity activity)
    {
        AuthenticateViewModel authViewModel;

        try
        {
            // Both tokens come from the activity's AuthenticateViewModel, so the user must be
            // signed in for the body to carry real values.
            authViewModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
            JSONObject requestJson = new JSONObject();
            requestJson.put("user_token", authViewModel.getUserToken());
            requestJson.put("session_token", authViewModel.getSessionToken());

            return requestJson;
        }
        catch(JSONException e)
        {
            // Returns null when the tokens cannot be put into the JSON object.
            return null;
        }
    }

    @Override
    protected void populateData(JSONObject response) throws Exception
    {
        super.populateData(response);
        // Expects a data object containing handoff; a missing object or key throws JSONException
        // out of populateData.
        _handoff = response.getJSONObject("data").getString("handoff");
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity)
    {
        // Accept-Language follows the device's default locale, for example "en".
        String language = Locale.getDefault().getLanguage();
        // Authorization uses a bearer token from a string resource, not the member's session
        // token.
        String bearerToken = activity.getString(R.string.rdc_bearer);
        String apiVer = activity.getString(R.string.rdc_api_version);

        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Bearer " + bearerToken);
        headers.put("CUPublisher-API-Version", apiVer);
        headers.put("Accept-Language", language);
        return headers;
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle args)
    {
        // Fills the rdc_call_handoffv2 format string with the base, rdc_cu_id, URL version and API
        // context resources, in that order.
        return String.format(
                activity.getString(R.string.rdc_call_handoffv2),
                activity.getString(R.string.rdc_base),
                activity.getString(R.string.rdc_cu_id),
                activity.getString(R.string.rdc_url_version),
                activity.getString(R.string.rdc_api_context)
        );
    }
}
