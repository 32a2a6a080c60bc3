/*
 * Fetches the member's messages and parses them into MemberMessage objects by overriding hooks of
 * DataModelVolatile. apiArea, apiContext and apiUrl describe the request, and volleyHeaders builds
 * its headers. populateData turns the response's data array into the list returned by
 * getMessageList. That list is null until populateData has run, and each successful run replaces
 * it with a new one.
 */
package com.alsaro.mobile.obtaccounts;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberMessageList extends DataModelVolatile {
    private List<MemberMessage> _messageList;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        // Pairs the HTTP verb with the same path segment that apiUrl ends with.
        return "GET " + context.getString(R.string.ant_user_message);
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        // Joins the host, library path and message segment with slashes; for example, h, p and m
        // give h/p/m.
        return String.format("%s/%s/%s", activity.getString(R.string.ant_host), activity.getString(R.string.ant_lib_path),
                activity.getString(R.string.ant_user_message));
    }

    public List<MemberMessage> getMessageList() {
        return _messageList;
    }

    @Override
    protected void populateData(JSONObject data) throws Exception {
        // The base implementation runs first. If the data key is missing, getJSONArray throws
        // before the list is replaced, so the previous list stays.
        super.populateData(data);

        JSONArray dataArray = data.getJSONArray("data");

        //Init list
        _messageList = new ArrayList<>();

        for (int i = 0; i < dataArray.length(); i++) {
            // A malformed entry is recorded and skipped, so one bad message doesn't drop the rest.
            // For example, three entries where the second lacks title yield a list of two.
            try {
                _messageList.add(new MemberMessage(dataArray.getJSONObject(i)));
            } catch (JSONException ant) {
                FirebaseCrashlytics.getInstance().recordException(ant);
            }
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity owner) {
        //Grab header values
        OlbData olbData = new ViewModelProvider(owner).get(AppViewModel.class).getDataModel(OlbData.class);
        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(owner).get(AuthenticateViewModel.class);

        // Builds on the header map the guard singleton returns for this URL, passing null
        // arguments because apiUrl doesn't read them. It then adds the API key from the shared
        // data model and the session and user tokens from the authentication view model.
        Map<String, String> headerParamsMap = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(owner, null));
        headerParamsMap.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headerParamsMap.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
        headerParamsMap.put("CU*Answers-User", authenticateViewModel.getUserToken());
        return headerParamsMap;
    }
}
