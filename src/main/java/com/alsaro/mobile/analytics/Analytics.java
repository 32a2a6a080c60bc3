package com.alsaro.mobile.analytics;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.alsaro.mobile.R;
import com.alsaro.mobile.analytics.analyticsmeta.AnalyticsMeta;
import com.alsaro.mobile.analytics.event.Event;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.AppDatabase;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.JsonOmniRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point that records analytics events in the local database and posts them in batches
 * together with the device metadata.
 */
public final class Analytics {
	/**
	 * AnalyticsMeta uses this pattern both to write and to parse the last submission time, so both
	 * sides must keep it in sync; kk gives hours 1 to 24.
	 */
	public static final String ANALYTICS_DATE_PATTERN = "yyyy-MM-dd kk:mm:ss ZZZZZ";
	/**
	 * Guards against overlapping submissions. It is only touched through the synchronized
	 * accessors and is cleared by the request's success or error callback.
	 */
	private static boolean _callInProgress;

	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	private static synchronized boolean getCallInProgress() {
		return _callInProgress;
	}

	/**
	 * Runs on a new thread because the Room calls block. A null activity only stores the event and
	 * never starts a submission.
	 */
	public static void logEvent(Activity activity, final String category, final String action, final String label) {
		new Thread(() -> {
			try {
				// get database instance from the DatabaseAccess class
				AppDatabase db = DatabaseAccess.getInstance().getDatabase();

				// Insert the event
				Event event = new Event(category, action, label);
				db.eventDao().insertEvent(event);

				// if an activity was passed, check whether a submission is due
				if (activity != null) {
					// Grab the analytics meta entry if it exists
					AnalyticsMeta analyticsMeta = db.analyticsMetaDao().getAnalyticsMeta();

					// If there was no meta row set up, then this must be first install, so set up the meta data row and create a first_install event
					if (analyticsMeta == null) {
						// The new row keeps _id 0, the only id the DAO reads back, and its
						// submission time is set to now.
						analyticsMeta = new AnalyticsMeta();
						db.analyticsMetaDao().insertAnalyticsMeta(analyticsMeta);

						Event firstInstallEvent = new Event("first_install", "", "");
						db.eventDao().insertEvent(firstInstallEvent);
					}

					// check if the API needs a submission and begin the submission if it does
					if (analyticsMeta.isSubmissionNeeded()) {
						// Refreshes app and device fields before saving and sending. The
						// submission time only moves forward after a successful post.
						analyticsMeta.update(activity); // refresh the analytics meta
						db.analyticsMetaDao().insertAnalyticsMeta(analyticsMeta);
						submitEventList(activity);
					}
				}
			} catch (Exception e) {
				// Any failure in the background work is recorded and swallowed, so the caller
				// never sees it.
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}).start();

	}

	@SuppressWarnings("SameParameterValue")
	private static synchronized void setCallInProgress(boolean value) {
		_callInProgress = value;
	}

	/**
	 * Posts every stored event plus the metadata in one request. While an earlier request is still
	 * pending, this does nothing.
	 */
	private static void submitEventList(Activity activity) {
		// Set up vars required for calling the API
		@SuppressWarnings("SpellCheckingInspection") final String clientKey = activity.getString(R.string.rdc_mobile_client_key);
		final String url = String.format(activity.getString(R.string.url_client_mobile), activity.getString(R.string.api_rdc_mobile), activity.getString(R.string.rdc_cuid_short), activity.getString(R.string.app_id), activity.getString(2132018511));

		// synchronize on the class to make sure that only one submission runs at a time
		synchronized (Analytics.class) {

			// Check _callInProgress to make sure that only one request is processed at a time
			if (!getCallInProgress()) {
				// set to true to prevent duplicate calls
				setCallInProgress(true);

				// get access to the database
				AppDatabase db = DatabaseAccess.getInstance().getDatabase();

				// grab the event list from the database
				List<Event> eventList = db.eventDao().getEventList();

				// grab the analytics meta object from the database
				AnalyticsMeta analyticsMeta = db.analyticsMetaDao().getAnalyticsMeta();

				// Some tracking vars
				List<Integer> successfullySubmitted = new ArrayList<>();
				JSONArray eventJSONList = new JSONArray();

				// loop through the events and add them to the event JSONArray
				for (Event event : eventList) {
					// Set up the eventJSONList for posting to url
					eventJSONList.put(event.toJSONObject());
					// Only these ids are deleted on success, so events inserted while the request
					// is in flight stay for the next batch.
					successfullySubmitted.add(event.getId());
				}

				// create the JSONObject for this POST
				JSONObject postJSON = new JSONObject();
				// If a put fails, the body is still posted with whatever keys were already added.
				try {
					postJSON.put("events", eventJSONList);
					postJSON.put("metadata", analyticsMeta.toJson());
				} catch (JSONException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}

				// create the request
				JsonOmniRequest request = new JsonOmniRequest(
						Request.Method.POST, url, postJSON,
						// On success this is executed
						response -> {
							// remove all rows saved inside of successfullySubmitted and record the submission time
							new Thread(() -> {
								// Runs on its own thread because Volley delivers responses on the
								// main thread, where blocking Room calls are not allowed.
								try {
									AppDatabase db1 = DatabaseAccess.getInstance().getDatabase();
									db1.eventDao().deleteEvents(successfullySubmitted);
									AnalyticsMeta analyticsMeta1 = db1.analyticsMetaDao().getAnalyticsMeta();
									analyticsMeta1.updateSubmissionTime();
									db1.analyticsMetaDao().insertAnalyticsMeta(analyticsMeta1);
								} finally {
									setCallInProgress(false);
								}
							}).start();
						},
						// On Error this is executed
						error -> setCallInProgress(false)) {
					/**
					 * Passing some request headers
					 */
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						// These headers are added on every attempt, retries included.
						Map<String, String> headers = VolleySingleton.getDefaultHeaders();
						headers.put("Authorization", "Bearer " + clientKey);
						headers.put("CUPublisher-API-Version", activity.getString(R.string.api_version));
						return headers;
					}

				};

				// set the retry policy for the API call
				request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());

				// submit the request to the requestQueue
				VolleySingleton.getInstance().addToRequestQueue(request);

			}
		}
	}


}
