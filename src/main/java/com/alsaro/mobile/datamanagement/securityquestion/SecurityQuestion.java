/*
 * Fetches the security questions for the "OLB" API area and keeps them as an ordered list of
 * sequence/text pairs. The request URL comes from the OlbData model held by the activity's
 * AppViewModel. The headers start from the guard headers for that same URL and add the app key and
 * the session and user tokens from AuthenticateViewModel. getQuestionsSubset depends on
 * populateData having parsed a response first.
 */
package com.alsaro.mobile.datamanagement.securityquestion;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityQuestion extends DataModelVolatile {
    /**
     * Null until populateData runs; each parse replaces it with a new list kept in response order.
     */
    private ArrayList<QuestionPair> _questions;


    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(@NonNull Context applicationContext) {
        return "GET " + applicationContext.getString(R.string.olb_get_security_data);
    }

    @Override
    protected String apiUrl(@NonNull FragmentActivity activity, Bundle args) {
        // ViewModelProvider on the activity returns the instance scoped to that activity, so
        // repeated calls read the same OlbData.
        AppViewModel appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData olb = appViewModel.getDataModel(OlbData.class);
        return olb.buildOlbUrl(activity, R.string.olb_get_security_data);
    }

    /**
     * Returns a view backed by the list, with from inclusive and to exclusive: with five
     * questions, (0, 3) gives the first three. Bounds outside 0..size, or from greater than to,
     * throw.
     */
    public List<QuestionPair> getQuestionsSubset(int from, int to) {
        return _questions.subList(from, to);
    }

    @Override
    protected void populateData(@NonNull JSONObject jsonObject) throws Exception {
        super.populateData(jsonObject);

        // A fresh list on every parse means a reload replaces the questions instead of appending
        // to them. A missing "array", "Sequence" or "QuestionText" key throws out of this method.
        _questions = new ArrayList<>();
        JSONArray list = jsonObject.getJSONArray("array");
        for(int i = 0; i < list.length(); ++i) {
            JSONObject question = list.getJSONObject(i);
            int sequence = question.getInt("Sequence");
            String text = question.getString("QuestionText");

            QuestionPair q = new QuestionPair(sequence, text);
            _questions.add(q);
        }
    }

    @NonNull
    @Override
    protected Map<String, String> volleyHeaders(@NonNull FragmentActivity activity) {
        AppViewModel appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData olb = appViewModel.getDataModel(OlbData.class);
        AuthenticateViewModel av = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
        // Built from the same URL the request itself uses; the three puts below add to or
        // overwrite entries in that map.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));
        headers.put("CU*Answers-AppKey", olb.getOlbApiKeyString());
        headers.put("CU*Answers-Token", av.getSessionToken());
        headers.put("CU*Answers-User", av.getUserToken());
        return headers;
    }
}
