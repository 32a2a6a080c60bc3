/*
 * Loads one month's login history from a server endpoint page by page and lists it. onViewCreated
 * resets the paging state and asks for page 1. Each reply appends its records, sets the next page
 * from the server's current page, and redraws the list, empty text and spacer before hiding the
 * spinner. The month range comes from arguments set by ActivityLoginHistory, and the load-more
 * button requests the next page.
 */
package com.alsaro.mobile.LoginHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LogContentView(enabled = false)
public class FragLoginHistoryMonth extends FragmentFullBase {

    /**
     * Grows across pages; every refresh rebuilds the adapter from the whole list.
     */
    private ArrayList<LoginRecord> _loginHistory;
    /**
     * Page number sent with the next request, starting at 1.
     */
    private int _nextPage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loghist_month, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        _nextPage = 1;
        _loginHistory = new ArrayList<>();
        loadLoginHistory();

        View loadMoreButton = view.findViewById(R.id.flhm_load_more);
        // Each tap requests the page held in _nextPage, which changes only when a reply is parsed.
        loadMoreButton.setOnClickListener(view1 -> loadLoginHistory());
    }

    private void loadLoginHistory() {
        // The spinner stays up until refreshView hides it, whether the request succeeds, fails to
        // parse or hits a network error.
        getActivityNav().showActivitySpinner();

        Bundle bundle = getArguments();
        String startDate = bundle.getString(ActivityLoginHistory.BUNDLE_ID_START_DATE);
        String endDate = bundle.getString(ActivityLoginHistory.BUNDLE_ID_END_DATE);

        OlbData olbData = getDataModel(OlbData.class);

        VolleySingleton volleySingleton = VolleySingleton.getInstance();

        // With _nextPage 2, the URL ends in ?pageNumber=2&startDate=...&endDate=... and carries
        // the month's MM-dd-yyyy strings.
        String url = String.format("%s?pageNumber=%s&startDate=%s&endDate=%s",
                olbData.buildOlbUrl(getContext(), R.string.internet_olb_api_logonhistory), _nextPage,
                startDate, endDate);

        Response.Listener<JSONObject> responseListener = response -> {
            try {
                // Records are appended rather than replaced, so pages build up in the order they
                // arrive.
                JSONArray historyArray = response.getJSONArray("LoginHistory");
                for(int i = 0; i < historyArray.length(); i++) {
                    _loginHistory.add(new LoginRecord(historyArray.getJSONObject(i)));
                }

                // If the reply says CurrentPage 2, the next request asks for page 3.
                _nextPage = response.getInt("CurrentPage") + 1;
                refreshView(response.getBoolean("MoreDataAvailable"));
            } catch (JSONException e) {
                // A malformed reply still redraws with whatever loaded so far and hides the
                // spinner.
                FirebaseCrashlytics.getInstance().recordException(e);
                refreshView(false);
            }
        };

        // A network failure redraws as if no more pages exist, then reports the error together
        // with the endpoint path.
        Response.ErrorListener errorListener = error -> {
            refreshView(false);

            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
            ErrorManager errorManager = new ErrorManager();
            errorManager.reportVolleyError(getActivity(), "OLB",
                    String.format("GET %s", getString(R.string.internet_olb_api_logonhistory)), networkResponse);
        };

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // pass key
                OlbData dataModel = getDataModel(OlbData.class);
                AuthenticateViewModel authVM = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                // Headers start from the guard singleton's set for this URL. The app key comes
                // from the data model, and the session and user tokens come from the
                // authentication view model.
                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.internet_olb_api_logonhistory));
                headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authVM.getSessionToken());
                headers.put("CU*Answers-User", authVM.getUserToken());
                return headers;
            }
        };

        // set retry policy and tag
        jsObjRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this);
        //Send the request to the request queue.
        volleySingleton.addToRequestQueue(jsObjRequest);
    }

    /**
     * Must run while the fragment still has a view, since it reads the child views through
     * getView.
     */
    private void refreshView(boolean moreDataAvailable) {
        TextView emptyText = getView().findViewById(R.id.flhm_empty);
        RecyclerView historyView = getView().findViewById(R.id.flhm_history);
        View spacer = getView().findViewById(R.id.flhm_spacer);

        if(_loginHistory.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);

            // Each refresh sets a fresh adapter holding an array snapshot of the list.
            historyView.setLayoutManager(new LinearLayoutManager(getContext()));
            historyView.setItemAnimator(null);

            LoginRecord[] loginRecords = new LoginRecord[_loginHistory.size()];
            historyView.setAdapter(new AdapterLoginHistory(_loginHistory.toArray(loginRecords)));
        }

        // The spacer is shown only while the server reports more data.
        if(moreDataAvailable) {
            spacer.setVisibility(View.VISIBLE);
        } else {
            spacer.setVisibility(View.GONE);
        }


        getActivityNav().hideActivitySpinner();
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

    }
}
