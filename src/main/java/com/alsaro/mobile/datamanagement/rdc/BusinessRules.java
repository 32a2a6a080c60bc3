/*
 * Fetches the member's deposit limits from the online banking service and keeps them as four
 * strings: amount per deposit, amount per day, deposits per day and total within a thirty-day
 * cycle. The request URL and headers are built the same way as in Accounts, from OlbData and
 * AuthenticateViewModel.
 */
package com.alsaro.mobile.datamanagement.rdc;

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

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class BusinessRules extends DataModelVolatile {

    /**
     * All four limits stay null until populateData succeeds. org.json getString turns numeric
     * values into their text, so callers must parse them before comparing amounts.
     */
    private String _maxAmountPerDeposit;
    private String _maxAmountPerDay;
    private String _maxTotalItemsPerDay;
    private String _maxTotal30DayPeriod;

    public BusinessRules() {

    }

    public String getMaxAmountPerDeposit() {
        return _maxAmountPerDeposit;
    }

    public String getMaxAmountPerDay() {
        return _maxAmountPerDay;
    }

    public String getMaxTotalItemsPerDay() {
        return _maxTotalItemsPerDay;
    }

    public String getMaxTotal30DayPeriod() {
        return _maxTotal30DayPeriod;
    }

    @Override
    protected void populateData(@NotNull JSONObject rawData) throws Exception {
        super.populateData(rawData);
        _maxAmountPerDeposit = rawData.getString("MaxAmountsPerDeposit");
        _maxAmountPerDay = rawData.getString("MaxDailyAmount");
        _maxTotalItemsPerDay = rawData.getString("MaxDepositsPerDay");
        _maxTotal30DayPeriod = rawData.getString("MaxTotalWithinThirtyDayCycle");
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle requestData) {

        OlbData odm = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        return odm.buildOlbUrl(activity, R.string.olb_business_rules);
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        // This is a literal label and does not read R.string.olb_business_rules, which apiUrl
        // uses.
        return "GET remotedepositcapture/member-deposit-limits";
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        OlbData odm = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        AuthenticateViewModel avm = new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        // Same header set as Accounts: the guard headers for this URL, plus the app key, session
        // token and user token.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));
        headers.put("CU*Answers-AppKey", odm.getOlbApiKeyString());
        headers.put("CU*Answers-Token", avm.getSessionToken());
        headers.put("CU*Answers-User", avm.getUserToken());
        return headers;
    }


}
