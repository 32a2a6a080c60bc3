/*
 * Room entity for tblRegulatoryInfo that stores two JSON arrays alongside the id and load date
 * passed to its parent. populateData pulls data.text and data.rich_text.contents out of a "CUP"
 * response and then writes this object through PrimaryDatabase's regulatoryInfoDao on a new
 * thread, replacing any row with the same id. Requests carry a bearer token and an API version
 * from string resources, plus the device language.
 */
package com.alsaro.mobile.datamanagement.regulatoryinfo;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity(tableName = "tblRegulatoryInfo")
public class RegulatoryInfo extends DataModelRoom
{
	/**
	 * Both JSON columns are stored as strings produced by ConverterJsonArray when a row is bound.
	 */
	@ColumnInfo(name = "regulatory_info")
	@Nullable
	private JSONArray _regulatoryInfo;

	@ColumnInfo(name = "rich_text")
	@Nullable
	private JSONArray _richText;



	public RegulatoryInfo() { }

	/**
	 * Reads from the DAO rebuild the object through this constructor, passing the column values in
	 * this order.
	 */
	@Ignore
	public RegulatoryInfo(int id, @NonNull Date loadedOnDate,
	                      @Nullable JSONArray regulatoryInfo, @Nullable JSONArray richText)
	{
		super(id, loadedOnDate);
		_regulatoryInfo = regulatoryInfo;
		_richText = richText;
	}



	@Nullable
	public JSONArray getRegulatoryInfo() { return _regulatoryInfo; }

	@Nullable
	public JSONArray getRichText() { return _richText; }



	@NonNull
	@Override protected String apiArea() { return "CUP"; }



	@NonNull
	@Override
	protected String apiContext(@NonNull Context context)
	{
		return "GET regulatory";
	}



	@NonNull
	@Override
	protected String apiUrl(@NonNull FragmentActivity callingActivity, @Nullable Bundle params)
	{
		// The URL is a format string resource filled in order with four other string resources;
		// params is ignored.
		return String.format(callingActivity.getString(2132018626),
			callingActivity.getString(2132018377),
			callingActivity.getString(2132017507),
			callingActivity.getString(2132017292),
			callingActivity.getString(2132018534));
	}



	@NonNull
	@Override
	protected Map<String, String> volleyHeaders(@NonNull FragmentActivity callingActivity)
	{
		Map<String, String> headers = VolleySingleton.getDefaultHeaders();
		headers.put("Authorization", "Bearer " + callingActivity.getString(2132017509));
		headers.put("CUPublisher-API-Version", callingActivity.getString(2132017508));
		// Sends only the language code of the default locale, for example "en" for an English
		// locale, not the region.
		headers.put("Accept-Language", Locale.getDefault().getLanguage());
		return headers;
	}



	@Override
	protected void populateData(@NonNull JSONObject jsonObject) throws Exception
	{
		super.populateData(jsonObject);
		// getJSONObject and getJSONArray throw on a missing key. If "text" is missing, nothing
		// changes. If "rich_text" or "contents" is missing, _regulatoryInfo is already replaced
		// but nothing is saved.
		JSONObject data = jsonObject.getJSONObject("data");
		_regulatoryInfo = data.getJSONArray("text");
		_richText = data.getJSONObject("rich_text").getJSONArray("contents");
		// Room does not allow database writes on the main thread by default, so the insert runs on
		// a separate thread after this method returns. The DAO reads only the row with _id 0, so a
		// saved row is visible to them only when the id is 0.
		new Thread(() -> ((PrimaryDatabase)DatabaseAccess.getInstance().getDatabase())
			.regulatoryInfoDao().insertRegulatoryInfo(this))
			.start();
	}
}
