package com.alsaro.mobile.mobilealerts;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.AppDatabase;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ViewModel holding the loaded alerts keyed by id. The map is only replaced on the UI thread.
 */
public final class MobileAlertManager extends ViewModel
{
	private final MutableLiveData<HashMap<Integer, MobileAlert>> _mobileAlerts;

	/**
	 * This class manages mobile alerts for the app. Alerts that are not persistent are held
	 * in the device's database so they are not shown again.
	 */
	public MobileAlertManager()
	{
		_mobileAlerts = new MutableLiveData<>();
		// Starts with an empty map so that getValue() is non-null before the first load completes.
		_mobileAlerts.setValue(new HashMap<>());
	}

	private boolean alertNeedsToBeDisplayed(MobileAlert alert, Class<?> currentClass)
	{
		// Only alerts that block nothing and have not been shown qualify. The app_launch and daon
		// triggers match on any screen. Other triggers match only when the screen's ContentType
		// type, lowercased, equals the trigger, so such screens need a ContentType annotation.
		return !alert.isBlockingAlert()
			&& !alert.hasShown()
			&& (
				alert.getTrigger().equals("app_launch")
				|| alert.getTrigger().equals("daon")
				|| currentClass.getAnnotation(ContentType.class).type().toLowerCase().equals(alert.getTrigger())
			);
	}

	private void setMobileAlerts(HashMap<Integer, MobileAlert> alerts)
	{
		_mobileAlerts.setValue(alerts);
	}

	public LiveData<HashMap<Integer, MobileAlert>> getMobileAlerts()
	{
		return _mobileAlerts;
	}

	/**
	 * Loads the mobile alerts from the API, appending the given query string to the alert URL.
	 *
	 * @param activity     The activity used to read the request settings and to post the result.
	 * @param query_string The query string appended to the alert URL.
	 */
	public void load(FragmentActivity activity, String query_string)
	{
		// Get the alert URL
		final String url = String.format(
			activity.getString(R.string.cu_rdc_asset_api_url),
			activity.getString(R.string.cu_rdc_cuid),
			activity.getString(R.string.cu_rdc_env),
			activity.getString(R.string.cu_rdc_org_id),
			activity.getString(R.string.os_type)
		)
			+ query_string;

		// Use the volley singleton to make a request to get the data from the server
		VolleySingleton.getInstance().addToRequestQueue(
			new JsonObjectRequest(
				Request.Method.GET,
				url,
				null,
				response -> {
					// Parsing and database lookups run on a background thread. Only the final map
					// swap is posted back to the UI thread.
					new Thread(
						() -> {
							try
							{
								HashMap<Integer, MobileAlert> savedAlerts  = _mobileAlerts.getValue();
								HashMap<Integer, MobileAlert> updatedAlerts = new HashMap<>();
								AppDatabase db = DatabaseAccess.getInstance().getDatabase();
								JSONArray alerts = response.getJSONArray("data");
								MobileAlert currentAlert;

								// Load the alerts into memory
								for (int i = 0; i < alerts.length(); i++)
								{
									currentAlert = new MobileAlert(alerts.getJSONObject(i));
									if (db.nonPersistentAlertDao().hasAlertShown(currentAlert.getId()))
									{
										currentAlert.markAsShown();
									}
									// An alert already held in memory keeps its existing object,
									// so its shown flag survives a reload. Alerts missing from the
									// response are dropped from the new map.
									updatedAlerts.put(currentAlert.getId(), savedAlerts.getOrDefault(currentAlert.getId(), currentAlert));
								}
								activity.runOnUiThread(() -> setMobileAlerts(updatedAlerts));
							}
							catch (JSONException e)
							{
								// A parse error discards the whole response, and the previously
								// posted alerts stay in place.
								FirebaseCrashlytics.getInstance().recordException(new Exception("Error occurred reading JSON: " + response, e));
							}
						}
					).start();
				},
				error -> {
					final NetworkResponse nr = VolleySingleton.getNetworkResponse(error);
					final ErrorManager errorManager = new ErrorManager();
					// Load failures are reported without showing a dialog to the user.
					errorManager.setShowAlertDialog(false);
					errorManager.reportVolleyError(
						activity,
						"CUP",
						"alerts",
						nr
					);
				}
			)
			{
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{
					Map<String, String> params = VolleySingleton.getDefaultHeaders();
					// Adds the bearer token and API version to the default headers on every
					// request.
					params.put("Authorization", "Bearer " + activity.getString(R.string.cu_rdc_bearer_token));
					params.put("CUPublisher-API-Version", activity.getString(R.string.cu_rdc_api_version));
					return params;
				}
			}
				.setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
				.setTag(activity)
		);
	}

	/**
	 * Shows any alerts that block a particular feature.
	 *
	 * @param activity The activity of the current screen in order to show the alert.
	 * @param features Features that are blocked by the endpoint that get is making a request to.
	 *
	 * @return true if any of the given features are blocked
	 */
	public boolean showBlockingAlerts(FragmentActivity activity, List<BlockedFeature> features)
	{
		// Every matching alert is shown, not just the first, so several dialogs can open at once.
		// Blocking alerts show even if they have been shown before.
		boolean blocked = false;
		// Show any blocking alerts
		for (Map.Entry<Integer, MobileAlert> alert : _mobileAlerts.getValue().entrySet())
		{
			if (alert.getValue().blocksFeature(features))
			{
				blocked = true;
				alert.getValue().show(activity);
			}
		}
		return blocked;
	}

	/**
	 * Shows non blocking alerts.
	 *
	 * @param activity     The activity in order to show the alert.
	 * @param currentClass The current class in order to get all of its ContentType annotations
	 *                     to compare with the desired trigger of the mobile alert.
	 */
	public void showNonBlockingAlerts(FragmentActivity activity, Class<?> currentClass)
	{
		// HashMap iteration order is unspecified, so multiple alerts appear in no fixed order.
		_mobileAlerts.getValue().forEach(
			(key, value) -> {
				if (alertNeedsToBeDisplayed(value, currentClass))
				{
					value.show(activity);
				}
			}
		);
	}
}
