/*
 * A fragment that, once its data models are confirmed loaded, wires the header's custom button to
 * back navigation and fetches the credit score with a Volley GET. On success it parses the score
 * and timestamp, checks the score is in 300–850, and passes it to RangeDisplay as a 0–1 fraction.
 * Otherwise it shows error views. The spinner is shown before the request and hidden in both
 * callbacks. Request headers are assembled in getHeaders when Volley sends the request.
 */
package com.alsaro.mobile.creditscore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

@ContentType(type = "Credit_Scores")
@RequiredDataModel(models = {}, secure = true)
@BlockedFeatureTags(tags = { BlockedFeature.CREDIT_SCORES_ALL })
public class ActivityCreditScore extends FragmentFullBase {
	
	
	// This toggles the gauge's error state and swaps the message text. The error icon is shown
	// only when there is no error.
	private void invalidScore(boolean show) {
		RangeDisplay score = getView().findViewById(R.id.credit_score);
		score.showError(show);
		TextView error = getView().findViewById(R.id.credit_score_error);
		error.setText(getString(show ? R.string.credit_score_error : R.string.credit_score_message));
		getView().findViewById(R.id.credit_score_error_icon).setVisibility(show ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.frag_credit_score_full, container, false);
	}
	
	
	// Precondition: OlbData must be loaded, since it supplies both the URL and the API key; only
	// dataModelsConfirmedLoaded calls this.
	private void loadCreditScore() {
		getActivityNav().showActivitySpinner();
		final OlbData olbData = getDataModel(OlbData.class);
		String url = olbData.buildOlbUrl(getContext(), R.string.OLB_URL_SVC_CREDIT_SCORE);
		
		VolleySingleton.getInstance().addToRequestQueue(new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
				response -> {
					// The load-error view is hidden on any successful response, so it never stays
					// visible alongside a parsed or invalid score.
					getView().findViewById(R.id.credit_score_load_error).setVisibility(View.GONE);
					getActivityNav().hideActivitySpinner();
					try {
						int score = response.getInt("Score");
						// Replacing the "T" separator lets the space-separated pattern match.
						// parse(String) ignores text after the seconds field, and the time is read
						// in the device's default zone.
						String date = response.getString("LastUpdated").replace("T", " ");
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date asOf = formatter.parse(date);
						
						// Mapping example: 300 gives 0, 850 gives 1, and 575 gives 0.5.
						// RangeDisplay turns 0.5 into a needle rotation of 0.5 × 300 − 150 = 0
						// degrees.
						if (score >= 300 && score <= 850) {
							invalidScore(false);
							RangeDisplay creditScore = getView().findViewById(R.id.credit_score);
							creditScore.setValue(score, 
									(float) (score - 300) / 550f, asOf);
						}
						else {
							invalidScore(true);
						}
					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						invalidScore(true);
					}
				},
				error -> {
					getView().findViewById(R.id.credit_score_load_error).setVisibility(View.VISIBLE);
					getActivityNav().hideActivitySpinner();
					
					// The error is logged with the endpoint path but no alert dialog, since the
					// inline load-error view already informs the user.
					NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
					ErrorManager errorManager = new ErrorManager();
					errorManager.setShowAlertDialog(false);
					errorManager.reportVolleyError(getActivity(), "OLB", String.format("GET %s", getString(R.string.OLB_URL_SVC_CREDIT_SCORE)),
							networkResponse);
				}) {
			// Volley calls this when sending the request, so the session and user tokens are read
			// at send time. The guard's URL-based headers are the base, and the key and token
			// entries are added on top.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				final OlbData mOlbData = getDataModel(OlbData.class);
				AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
				Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.OLB_URL_SVC_CREDIT_SCORE));
				headers.put("CU*Answers-AppKey", mOlbData.getOlbApiKeyString());
				headers.put("CU*Answers-Token", viewModel.getSessionToken());
				headers.put("CU*Answers-User", viewModel.getUserToken());
				
				return headers;
			}
		}.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this));
	}
	
	@Override
	public void dataModelsConfirmedLoaded() throws Exception {
		
		// The close button is hidden and the custom button acts as back navigation.
		CuaHeader settings_header = (CuaHeader)getView().findViewById(R.id.move_money_header);
		settings_header.setCloseVisibility(View.GONE);
		settings_header.setCustomVisibility(View.VISIBLE);
		settings_header.setCustomAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivityNav().onBackPressed();
			}
		});
		// The load starts only after the models are confirmed, because loadCreditScore reads
		// OlbData.
		loadCreditScore();
	}
}
