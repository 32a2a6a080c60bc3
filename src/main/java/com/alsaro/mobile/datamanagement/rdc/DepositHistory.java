/*
 * Requests the member's deposits from the last thirty days from the live elements service as a
 * JSON POST. The body combines the control id from RdcData, the session from RdcSession and the
 * member number from MemberInfo, so those models need to be loaded first. A reply is accepted only
 * when its result field reads true; its deposits array is then kept.
 */
package com.alsaro.mobile.datamanagement.rdc;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.ServerDenialException;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositHistory extends DataModelVolatile {

    /**
     * Package-private, and null until a successful load.
     */
    JSONArray _deposits;

    public DepositHistory() {
    }

    public JSONArray getDeposits() {
        return _deposits;
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle requestData) {

        return activity.getString(R.string.cua_live_elements) + "/DEPOSITS/";

    }

    @Override
    protected String apiArea() {
        return "EDOC";
    }

    @Override
    protected String apiContext(Context context) {
        return "POST deposits {action: GETDEPOSITLIST}";
    }

    @Override
    protected int getRequestType(FragmentActivity activity) {
        return Request.Method.POST;
    }

    @Override
    protected JSONObject getJsonRequest(FragmentActivity activity) {

        try {
            // If any of these lookups or their getters returns null, a NullPointerException
            // follows. It is recorded, and the method returns null instead of a request body.
            MemberInfo mi = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(MemberInfo.class);

            RdcData rdcData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(RdcData.class);
            RdcSession session = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(RdcSession.class);

            Calendar c = Calendar.getInstance();
            // The format uses the default locale. Calendar.add carries across month ends: when the
            // previous month has 31 days, the 5th goes back to the 6th of that month.
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            c.add(Calendar.DATE, -30);

            JSONObject object = new JSONObject();
            object.put("action", "GETDEPOSITLIST");
            object.put("controlid", rdcData.getControlId());
            object.put("session", session.getSession());
            object.put("account", mi.getMemberNumber());
            object.put("host", "1.1.1.1");
            object.put("fromdate", df.format(c.getTime()));

            return object;

        } catch (JSONException | NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    @Override
    protected void populateData(@NotNull JSONObject rawData) throws Exception {
        super.populateData(rawData);
        // Any result other than true, ignoring case, raises ServerDenialException before _deposits
        // is touched. A missing result key throws JSONException instead.
        if (!rawData.getString("result").equalsIgnoreCase("true")) {
            throw new ServerDenialException("result: false");
        }
        _deposits = rawData.getJSONArray("deposits");
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        // No token headers are added here; the session and control id travel in the request body.
        return VolleySingleton.getDefaultHeaders();
    }
}
