/*
 * Holds a menu JSON array loaded over the network and supplies DataModelRoom's loading path,
 * through overrides, with headers, error handling, the API area and context, and the URL. When a
 * response is parsed, populateData copies its "array" field into _menuData and writes this object
 * to the database on a new thread through NavOpenAccountDao.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavOpenAccount extends DataModelRoom {
    public JSONArray _menuData;

    public NavOpenAccount() {
        super();
    }

    /**
     * The DAO uses this constructor to rebuild a stored record from its id, load date and menu
     * array.
     */
    public NavOpenAccount(int id, Date loadedOnDate, JSONArray menuData) {
        super(id, loadedOnDate);
        _menuData = menuData;
    }

    public JSONArray getMenuData() {
        return _menuData;
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        // Adds a bearer Authorization header and an API version header to the default headers,
        // both read from string resources.
        headers.put("Authorization", "Bearer " + activity.getString(2132017509));
        headers.put("CUPublisher-API-Version", activity.getString(2132017508));
        return headers;
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity activity, NetworkResponse response, boolean showError) {
        // A 404 is returned as RETRY; every other status goes through the superclass error
        // handling.
        if(response.statusCode == 404) {
            return DataModel.LoadDataResult.RETRY;
        }
        return super.processError(activity, response, showError);
    }

    @Override
    protected String apiArea() { return "OLB"; }
    @Override
    protected String apiContext(Context context) { return "GET " + context.getString(2132018528); }
    @Override
    protected String apiUrl(FragmentActivity activity, Bundle options) {
        // Passes true to the URL helper on every attempt after the first.
        return NavHelper.formLanguageSpecificUrl(activity, activity.getString(2132018528), getLoadAttemptCount() > 0);
    }

    @Override
    protected void populateData(JSONObject j) throws Exception {
        super.populateData(j);
        // getJSONArray throws if "array" is missing or is not an array, so the save below never
        // runs for such a response.
        _menuData = j.getJSONArray("array");

        // The insert runs on its own thread, so populateData returns before the write finishes.
        // The row holds whatever this object's fields contain when the insert runs.
        Thread th = new Thread(() -> ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).navOpenAccountDao().insertNavOpenAccount(this));
        th.start();
    }
}
