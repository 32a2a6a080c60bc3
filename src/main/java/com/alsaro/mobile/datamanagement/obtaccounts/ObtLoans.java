/*
 * Fetches the loan list from the OLB area and keeps it keyed by suffix in the order the reply
 * lists it. apiUrl and volleyHeaders build the request from the OlbData model held by
 * AppViewModel, which supplies the branch URL and API key, and from AuthenticateViewModel, which
 * supplies the session and user tokens. populateData turns the reply's "array" into ObtLoan
 * entries, which getKeys and getLoan then read.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObtLoans extends DataModelVolatile
{
    /**
     * Stays null until populateData runs, and is replaced by a fresh map on each run. It is a
     * LinkedHashMap so the keys iterate in reply order.
     */
    private LinkedHashMap<String, ObtLoan> _loans;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context)
    {
        return String.format("GET %s", context.getString(R.string.obt_api_get_loan));
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle bundle)
    {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        return olbData.buildOlbUrl(activity, R.string.obt_api_get_loan);
    }

    /**
     * Returns a copy of the suffixes, so callers can't change the map through it. Before
     * populateData has run the map is null, the copy throws, and an empty list is returned
     * instead.
     */
    public List<String> getKeys()
    {
        try
        {
            return new ArrayList<String>(_loans.keySet());
        } catch (Exception ignored) {}

        return new ArrayList<>();
    }

    public ObtLoan getLoan(String key){
        return _loans.get(key);
    }

    @Override
    protected void populateData(JSONObject payload) throws Exception
    {
        super.populateData(payload);

        _loans = new LinkedHashMap<String, ObtLoan>();

        try
        {
            JSONArray loans = payload.getJSONArray("array");
            for (int i = 0; i < loans.length(); i++)
            {
                ObtLoan obtLoan = new ObtLoan(loans.getJSONObject(i));
                // A later loan with the same suffix replaces the earlier one but keeps the earlier
                // position in iteration order.
                _loans.put(obtLoan.getSuffix(), obtLoan);
            }

        } catch (JSONException ex)
        {
            // A missing "array" key or a malformed entry stops parsing at that point. Loans added
            // before it stay in the map, and the exception is only recorded, not rethrown.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity)
    {
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);

        AuthenticateViewModel authVM = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        // Starts from the header map returned for this URL and adds the app key and two tokens to
        // it. apiUrl ignores its bundle, so null is enough here.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));
        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authVM.getSessionToken());
        headers.put("CU*Answers-User", authVM.getUserToken());

        return headers;
    }
}
