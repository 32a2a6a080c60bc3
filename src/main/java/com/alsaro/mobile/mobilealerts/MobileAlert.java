package com.alsaro.mobile.mobilealerts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alsaro.mobile.R;
import com.alsaro.mobile.cuamodal.CuaDialogAcknowledgement;
import com.alsaro.mobile.cuamodal.CuaDialogAlert;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One alert parsed from an entry of the API's alert list. It counts as blocking when its
 * feature_blocks list is non-empty.
 */
public class MobileAlert
{
	private final int _id;
	private final String _alertTitle;
	private final String _alertMessage;
	private final String _infoUrl;
	private final String _alertTrigger;
	private final boolean _persistent;
	private boolean _hasShown;
	private final List<BlockedFeature> _blockedFeatures;

	/**
	 * Every key is required. A missing key or a wrong type throws JSONException, and the caller's
	 * loop stops there.
	 */
	public MobileAlert(JSONObject data) throws JSONException
	{
		_id = data.getInt("id");
		_alertTitle = data.getString("alert_title");
		_alertMessage = data.getString("alert_message");
		_infoUrl = data.getString("info_url");
		_alertTrigger = data.getString("alert_trigger");
		_persistent = data.getBoolean("persistent");
		_hasShown = false;
		_blockedFeatures = new ArrayList<>();
		JSONArray blockedFeatures = data.getJSONArray("feature_blocks");
		for (int i = 0; i < blockedFeatures.length(); i++)
		{
			// A feature string with no matching constant maps to null and is still added, so it
			// still counts toward isBlockingAlert.
			_blockedFeatures.add(BlockedFeature.toFeature(blockedFeatures.get(i).toString()));
		}
	}

	/**
	 * Checks if the alert in question blocks a feature that is passed in to the method.
	 *
	 * @param features Features that are blocked by the endpoint that get is making a request to.
	 *
	 * @return true if the alert blocks any of the given features.
	 */
	public boolean blocksFeature(List<BlockedFeature> features) {
		// True when at least one entry appears in both lists. An empty list on either side gives
		// false.
		return !Collections.disjoint(_blockedFeatures, features);
	}

	public int getId()
	{
		return _id;
	}

	public String getMessage()
	{
		return _alertMessage;
	}

	public String getTitle()
	{
		return _alertTitle;
	}

	public String getTrigger()
	{
		return _alertTrigger;
	}

	public String getUrl()
	{
		return _infoUrl;
	}

	public boolean hasShown()
	{
		return _hasShown;
	}

	public boolean isBlockingAlert()
	{
		return !_blockedFeatures.isEmpty();
	}

	public boolean isPersistent()
	{
		return _persistent;
	}

	protected void markAsShown()
	{
		_hasShown = true;
	}

	/**
	 * A null or empty info_url shows a plain acknowledgement. Otherwise a second button opens the
	 * URL in another app.
	 */
	public void show(Activity context)
	{
		if (_infoUrl == null || _infoUrl.isEmpty())
		{
			new CuaDialogAcknowledgement(
				context,
				null,
				null,
				_alertTitle,
				_alertMessage,
				context.getString(R.string.ok),
				() -> {},
				R.drawable.baseline_priority_high_24
			).show();
		}
		else
		{
			new CuaDialogAlert(
				context,
				null,
				_alertTitle,
				_alertMessage,
				context.getString(R.string.view_more),
				() -> {
					try
					{
						// Any failure to open the URL, such as no app handling it, is recorded
						// instead of propagating out of the click handler.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_infoUrl)));
					}
					catch (Exception e)
					{
						// Catch all exceptions and report them
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				},
				context.getString(R.string.ok),
				() -> {},
				R.drawable.baseline_priority_high_24
			).show();
		}
		// The in-memory flag is set for every alert. A database record is written only for
		// non-persistent alerts, on a new thread because Room rejects main-thread queries by
		// default.
		_hasShown = true;

		// If the alert is not persistent, then add it to the non persistent alert table.
		if (!_persistent)
		{
			// Use a new thread to access the database.
			new Thread(() -> DatabaseAccess.getInstance().getDatabase().nonPersistentAlertDao().insertNonPersistentAlert(new NonPersistentAlert(_id))).start();
		}
	}
}
