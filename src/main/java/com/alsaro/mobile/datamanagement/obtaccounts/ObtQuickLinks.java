/*
 * Fetches the OLB quick links and keeps them keyed by link key in the order the reply lists them.
 * apiUrl and volleyHeaders build the request from the branch URL and API key in the OlbData model
 * held by AppViewModel, plus the session and user tokens from AuthenticateViewModel. populateData
 * turns the reply's "Links" array into ObtQuickLink entries, and getQuicklinks hands out a copy of
 * them.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObtQuickLinks extends DataModelVolatile
{
    /**
     * Stays null until populateData runs, and is rebuilt on every run. Insertion order is the
     * reply's order.
     */
    private LinkedHashMap<String, ObtQuickLink> _quickLinks;

    @Override
    protected String apiArea()
    {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context)
    {
        return String.format("GET %s", context.getString(R.string.obt_api_get_olb_quicklinks));
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle bundle)
    {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        return olbData.buildOlbUrl(activity, R.string.obt_api_get_olb_quicklinks);
    }

    /**
     * Returns a new list in insertion order, so changing it leaves the map alone; the list is not
     * re-sorted by getSequence. If populateData hasn't run, the null map throws and an empty list
     * comes back.
     */
    public LinkedList<ObtQuickLink> getQuicklinks()
    {
        try
        {
            return new LinkedList(_quickLinks.values());
        } catch (Exception ignored) {}

        return new LinkedList<ObtQuickLink>();
    }

    @Override
    protected void populateData(JSONObject payload) throws Exception
    {
        super.populateData(payload);

        _quickLinks = new LinkedHashMap();

        try
        {
            JSONArray links = payload.getJSONArray("Links");
            for (int i = 0; i < links.length(); i++)
            {
                ObtQuickLink obtLink = new ObtQuickLink(links.getJSONObject(i));
                // A repeated key replaces the earlier link's value but keeps the earlier position.
                _quickLinks.put(obtLink.getKey(), obtLink);
            }

        } catch (JSONException ex)
        {
            // A missing "Links" key or a malformed entry ends parsing here. Links already added
            // are kept, and the error is only recorded.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity)
    {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);

        AuthenticateViewModel authVM = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));
        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authVM.getSessionToken());
        headers.put("CU*Answers-User", authVM.getUserToken());

        return headers;
    }
}
