/*
 * Requests an RDC status session from the e-document service by POSTing action GETRDCSTATUS to its
 * CUSTOMERS endpoint. The body combines the control id from RdcData, the handoff from RdcHandoff
 * and the member number from MemberInfo, so all three must already be loaded into AppViewModel.
 * populateData accepts the reply only when result is "true", then keeps the session string for
 * getSession.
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RdcSession extends DataModelVolatile
{
    private String _session;

    public String getSession() { return _session; }

    @Override
    protected String apiArea() { return "EDOC"; }

    @Override
    protected String apiContext(Context context) { return "POST customers {action: GETRDCSTATUS}"; }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle args)
    {
        String eDocUrl = activity.getString(R.string.edoc_base);
        // The endpoint is the edoc_base resource with "/CUSTOMERS/" appended.
        return eDocUrl + "/CUSTOMERS/";
    }

    @Override
    protected int getRequestType(FragmentActivity activity) { return Request.Method.POST; }

    @Override
    protected JSONObject getJsonRequest(FragmentActivity activity)
    {
        MemberInfo memberInfo;
        RdcData rdcData;
        RdcHandoff rdcHandoff;

        try
        {
            memberInfo = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(MemberInfo.class);
            rdcData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(RdcData.class);
            rdcHandoff = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(RdcHandoff.class);

            JSONObject requestJson = new JSONObject();
            requestJson.put("action", "GETRDCSTATUS");
            requestJson.put("controlid", rdcData.getControlId());
            // startsession carries the value RdcHandoff loaded, which links the two calls.
            requestJson.put("startsession", rdcHandoff.getRdcHandoff());
            requestJson.put("account", memberInfo.getMemberNumber());
            requestJson.put("host", "1.1.1.1");

            return requestJson;
        }
        catch(JSONException e)
        {
            // Returns null when any value cannot be added to the JSON body.
            return null;
        }
    }

    @Override
    protected void populateData(JSONObject response) throws Exception
    {
        super.populateData(response);
        // The comparison ignores case, so "TRUE" also passes. Any other value throws
        // ServerDenialException before session is read, which leaves the previous _session in
        // place, and a missing result key throws JSONException.
        if(!response.getString("result").equalsIgnoreCase("true"))
            throw new ServerDenialException("result: false");
        _session = response.getString("session");
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity)
    {
        // Only Volley's default headers are sent; the member identity travels in the body instead.
        return VolleySingleton.getDefaultHeaders();
    }
}
