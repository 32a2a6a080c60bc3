/*
 * Holds the one row of device and app metadata sent with each analytics upload, and decides when
 * an upload is due. Analytics.logEvent reads the row, and when isSubmissionNeeded reports that the
 * last upload is more than a minute old, it calls update, saves the row and sends it. toJson
 * supplies the payload's metadata object, and updateSubmissionTime runs again after a successful
 * upload. Both time methods use ANALYTICS_DATE_PATTERN with a US locale, so a stored time is read
 * back with the same pattern that wrote it.
 */
package com.alsaro.mobile.analytics.analyticsmeta;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alsaro.mobile.R;
import com.alsaro.mobile.analytics.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "tblAnalyticsMeta")
public class AnalyticsMeta {
	/**
	 * The no-arg constructor sets this to 0, the only key the DAO query reads, so each insert with
	 * REPLACE overwrites that single row.
	 */
	@PrimaryKey
	@ColumnInfo(name = "_id")
	private int _id;
	/**
	 * Stored as text in ANALYTICS_DATE_PATTERN, not as a numeric timestamp.
	 */
	@ColumnInfo(name = "last_submission_time")
	private String _lastSubmissionTime;
	@ColumnInfo(name = "device_guid")
	private String _deviceGuid;
	@ColumnInfo(name = "app_id")
	private String _appId;
	@ColumnInfo(name = "app_identifier")
	private String _appIdentifier;
	@ColumnInfo(name = "app_name")
	private String _appName;
	@ColumnInfo(name = "cuid")
	private String _cuid;
	@ColumnInfo(name = "screen_resolution")
	private String _screenResolution;
	@ColumnInfo(name = "is_store_deployment")
	private boolean _isStoreDeployment;
	@ColumnInfo(name = "version_name")
	private String _versionName;
	@ColumnInfo(name = "version_code")
	private int _versionCode;

	/**
	 * Used on first install. The time is set to now, so isSubmissionNeeded stays false for about a
	 * minute. A random UUID becomes the device id, and later saves keep it because update never
	 * changes it.
	 */
	public AnalyticsMeta() {
		_id = 0;
		updateSubmissionTime();
		_deviceGuid = UUID.randomUUID().toString();
	}

	/**
	 * Rebuilds a stored row field by field; the DAO read passes column values here, and any string
	 * among them may be null.
	 */
	public AnalyticsMeta(int id, String lastSubmissionTime, String deviceGuid, String appId, String appIdentifier, String appName, String cuid, String screenResolution, boolean isStoreDeployment, String versionName, int versionCode) {
		_id = id;
		_lastSubmissionTime = lastSubmissionTime;
		_deviceGuid = deviceGuid;
		_appId = appId;
		_appIdentifier = appIdentifier;
		_appName = appName;
		_cuid = cuid;
		_screenResolution = screenResolution;
		_isStoreDeployment = isStoreDeployment;
		_versionName = versionName;
		_versionCode = versionCode;
	}

	public String getAppId() {
		return _appId;
	}

	public String getAppIdentifier() {
		return _appIdentifier;
	}

	public String getAppName() {
		return _appName;
	}

	public String getCuid() {
		return _cuid;
	}

	public String getDeviceGuid() {
		return _deviceGuid;
	}

	public int getId() {
		return _id;
	}

	public boolean getIsStoreDeployment() {
		return _isStoreDeployment;
	}

	public String getLastSubmissionTime() {
		return _lastSubmissionTime;
	}

	public String getScreenResolution() {
		return _screenResolution;
	}

	public int getVersionCode() {
		return _versionCode;
	}

	public String getVersionName() {
		return _versionName;
	}

	/**
	 * True when the last upload is more than one minute old. For example, a time 90 seconds ago
	 * falls before the cutoff of now minus 60 seconds and gives true, while 30 seconds ago gives
	 * false.
	 */
	public boolean isSubmissionNeeded() {
		boolean isSubmissionNeeded = true;
		try {
			// get last submission time
			Date priorDateTime = new SimpleDateFormat(Analytics.ANALYTICS_DATE_PATTERN, Locale.US).parse(_lastSubmissionTime);

			// get the datetime for one minute ago
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, -1);

			// Test if prior datetime is before one minute ago
			isSubmissionNeeded = priorDateTime.before(c.getTime());

		} catch (Exception e) {
			// upon exception, keep isSubmissionNeeded true and return it.
		}

		// A null or unparseable time makes parse throw, so the default true is returned and an
		// upload is attempted.
		return isSubmissionNeeded;
	}

	/**
	 * Returns a JSONObject holding this analytics meta data
	 *
	 * @return JSONObject
	 * @throws JSONException thrown if there's an issue converting to a json object
	 */
	public JSONObject toJson() throws JSONException {
		// Build the JSON object
		JSONObject metaJson = new JSONObject();
		metaJson.put("device_guid", _deviceGuid);
		metaJson.put("app_id", _appId);
		metaJson.put("app_identifier", _appIdentifier);
		metaJson.put("app_name", _appName);
		metaJson.put("cuid", _cuid);
		metaJson.put("app_version", _versionName);
		metaJson.put("app_build_number", _versionCode);
		// Gives the string "false" when the version name contains beta, e.g. 2.1-beta, and "true"
		// otherwise; is_store_deployment below is sent as a real boolean.
		metaJson.put("is_release_quality", _versionName.contains("beta") ? "false" : "true");
		metaJson.put("os_version", Build.VERSION.SDK_INT);
		metaJson.put("platform", "android");
		metaJson.put("device_manufacturer", Build.MANUFACTURER);
		metaJson.put("device_model", Build.MODEL);
		metaJson.put("screen_resolution", _screenResolution);
		metaJson.put("is_store_deployment", _isStoreDeployment);

		return metaJson;
	}

	/**
	 * Refreshes the app, screen and version fields from the activity, keeping the id, device id
	 * and submission time; the caller must save the object for the changes to persist.
	 */
	public void update(Activity activity) {
		// grab relevant data from the activity
		_appId = activity.getString(R.string.app_id);
		_appIdentifier = activity.getApplicationContext().getPackageName();
		_appName = activity.getString(R.string.app_name);
		_cuid = activity.getString(R.string.rdc_cuid_short);
		_isStoreDeployment = activity.getResources().getBoolean(R.bool.isStoreDeployment);

		// grab screen resolution from activity
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// e.g. a width of 1080 and a height of 2400 give 1080x2400.
		_screenResolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;

		// grab version name and code
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			_versionName = packageInfo.versionName;
			_versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the version fields keep their earlier values, which are null and 0 on a
			// fresh object.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Stamps now in the pattern that isSubmissionNeeded parses, which restarts the one-minute
	 * wait.
	 */
	public void updateSubmissionTime() {
		Date d = Calendar.getInstance().getTime();
		SimpleDateFormat f = new SimpleDateFormat(Analytics.ANALYTICS_DATE_PATTERN, Locale.US);
		_lastSubmissionTime = f.format(d);
	}
}
