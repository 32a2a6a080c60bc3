/*
 * Holds an enrollment status string and two EULA id numbers that come from the OLB server. They
 * arrive either through populateData or through createEnrollmentRequest, which posts {"Enroll":
 * true} with Volley and reports an outcome code to a VolleyDelegate. Both paths take the URL from
 * OlbData.buildOlbUrl. Both build headers by starting from ApiGuardSingleton's OLB headers for
 * that URL and adding the app key from OlbData plus the session and user tokens from
 * AuthenticateViewModel. isNeedsEula compares the two ids, and updateLastAcceptedEulaId clears
 * that need locally without any server call.
 */
package com.alsaro.mobile.datamanagement.rdc;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.ServerDenialException;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class RdcStatus extends DataModelVolatile
{
	/**
	 * Stays null until a response sets it; its getter can return null before then.
	 */
	private String _rdcEnrollStatus;
	/**
	 * Set only from responses, with optInt, so a missing key leaves 0.
	 */
	private int _latestEulaId;
	private int _lastAcceptedEulaId;



	public RdcStatus() { }



	@Override
    @NonNull
	protected String apiUrl(@NonNull FragmentActivity callingActivity, @Nullable Bundle params)
	{
		// The activity-scoped ViewModelProvider returns the same AppViewModel and OlbData that the
		// rest of the activity uses; params is ignored.
		return ((new ViewModelProvider(callingActivity)
				.get(AppViewModel.class))
				.getDataModel(OlbData.class))
				.buildOlbUrl(callingActivity, 2132017608);
	}



	@Override
	@NonNull
	protected String apiArea()
	{
		return "OLB";
	}



	@Override
	@NonNull
	protected String apiContext(@NonNull Context context)
	{
		// Uses the same string resource id that apiUrl passes to buildOlbUrl, so the context label
		// names the endpoint that is actually fetched.
		return String.format("GET %s", context.getString(2132017608));
	}



	@NonNull
	@Override
	protected Map<String, String> volleyHeaders(@NonNull FragmentActivity callingActivity)
	{
		// Start from the guard headers computed for the GET URL, then add three entries; put needs
		// getOlbHeaders to hand back a mutable map.
		Map<String, String> headers
				= ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(callingActivity, null));

		AppViewModel appViewModel = (new ViewModelProvider(callingActivity)).get(AppViewModel.class);
		OlbData olbData = appViewModel.getDataModel(OlbData.class);

		AuthenticateViewModel model = (new ViewModelProvider(callingActivity)).get(AuthenticateViewModel.class);

		headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
		headers.put("CU*Answers-Token", model.getSessionToken());
		headers.put("CU*Answers-User", model.getUserToken());
		return headers;
	}



	// Posts an enrollment request; the delegate gets 200 when the returned status is "e", otherwise 418
	// or the HTTP status of a failed request.
	public void createEnrollmentRequest(@NonNull final FragmentActivity callingActivity, @NonNull Object tag,
	                                    @NonNull final VolleyDelegate delegate)
	{
		// If anything here throws while the request is being built, such as a JSONException from
		// put, it is only recorded in Crashlytics and the delegate is never called.
		try
		{
			VolleySingleton volleySingleton = VolleySingleton.getInstance();

			JSONObject payload = new JSONObject();
			payload.put("Enroll", true);

			AppViewModel appViewModel = new ViewModelProvider(callingActivity).get(AppViewModel.class);
			final OlbData olbData = (appViewModel.getDataModel(OlbData.class));

			Response.Listener<JSONObject> responseListener = response -> {
				try
				{
					// getString throws when EnrollmentStatus is missing, which lands in the catch
					// and reports 418; the match ignores case, so "E" also counts as enrolled.
					_rdcEnrollStatus = response.getString("EnrollmentStatus");
					if (_rdcEnrollStatus.equalsIgnoreCase("e"))
					{
						// The EULA ids are refreshed only on an "e" status; any other status keeps
						// the previous values.
						_latestEulaId = response.optInt("LatestEulaId");
						_lastAcceptedEulaId = response.optInt("LastAcceptedEulaId");
						delegate.processFinish(HttpURLConnection.HTTP_OK, "");
					}
					else
					{
						delegate.processFinish(418, "");
					}
				}
				catch (Exception e)
				{
					FirebaseCrashlytics.getInstance().recordException(e);
					delegate.processFinish(418, "");
				}
			};

			Response.ErrorListener errorListener = error -> {
				// Report the failure against "POST" plus the enrollment resource path, then pass
				// the HTTP status with a null message, where the success path passes "".
				NetworkResponse netResponse = VolleySingleton.getNetworkResponse(error);
				ErrorManager errorManager = new ErrorManager();
				errorManager.reportVolleyError(callingActivity, "OLB",
				                               String.format("POST %s", callingActivity.getString(2132017605)), netResponse);
				delegate.processFinish(netResponse.statusCode, null);
			};

			// The enrollment POST goes to a different resource path than the GET in apiUrl.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, olbData.buildOlbUrl(callingActivity,
			                                                  2132017605), payload, responseListener, errorListener)
				{
					// Headers are rebuilt each time Volley asks for them, so the tokens are read
					// when the request is sent rather than when it is built.
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError
					{
		                AppViewModel appViewModel = new ViewModelProvider(callingActivity).get(AppViewModel.class);
		                OlbData dataModel = (appViewModel.getDataModel(OlbData.class));

		                AuthenticateViewModel model = new ViewModelProvider(callingActivity).get(AuthenticateViewModel.class);

		                Map<String, String> headers
			                = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(callingActivity, 2132017605));
		                headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
		                headers.put("CU*Answers-Token", model.getSessionToken());
		                headers.put("CU*Answers-User", model.getUserToken());
		                return headers;
                    }
				};

			// setRetryPolicy returns the request, so the tag can be chained; the tag lets the
			// caller cancel queued requests as a group.
			request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(tag);
			volleySingleton.addToRequestQueue(request);
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}



	@Override
	protected void populateData(@NonNull JSONObject jsonObject) throws Exception
	{
		super.populateData(jsonObject);
		// Two response shapes are accepted. When "result" is present, it must equal "true"
		// ignoring case and "rdcenrollstatus" must exist, or a ServerDenialException is thrown;
		// this branch leaves the EULA ids untouched. For example,
		// {"result":"TRUE","rdcenrollstatus":"x"} gives status "x".
		if (jsonObject.has("result"))
		{
			if (!jsonObject.getString("result").equalsIgnoreCase("true") || !jsonObject.has("rdcenrollstatus"))
				throw new ServerDenialException("result: false");

			_rdcEnrollStatus = jsonObject.getString("rdcenrollstatus");
		}
		else
		{
			// Without "result", EnrollmentStatus is required and getString throws if it is absent;
			// missing EULA ids fall back to 0.
			_rdcEnrollStatus = jsonObject.getString("EnrollmentStatus");
			_latestEulaId = jsonObject.optInt("LatestEulaId");
			_lastAcceptedEulaId = jsonObject.optInt("LastAcceptedEulaId");
		}
	}



	public String getRdcEnrollStatus() { return _rdcEnrollStatus; }
	public int getLatestEulaId() { return _latestEulaId; }
	/**
	 * For example, latest 5 and last accepted 3 returns true; when both ids are missing they are 0
	 * and 0, which returns false.
	 */
	public boolean isNeedsEula() { return _lastAcceptedEulaId < _latestEulaId; }
	public void updateLastAcceptedEulaId() { _lastAcceptedEulaId = _latestEulaId; }
}
