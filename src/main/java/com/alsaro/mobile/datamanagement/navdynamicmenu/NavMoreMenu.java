/*
 * Fetches the "more" menu JSON array from a content endpoint over Volley, holds it in memory, and
 * stores the whole object in Room through NavMoreMenuDao. The overrides give the request its URL,
 * headers, "GET" label and area tag, and answer a 404 with a retry. populateData takes the
 * response's "array" field and then starts the insert on a separate thread.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavMoreMenu extends DataModelRoom {
    public NavMoreMenu() {
    }

    /**
     * NavMoreMenuDao_Impl calls this to rebuild a record from a stored row, passing the id and
     * load date on to the base class.
     */
    public NavMoreMenu(int id, Date loadedOnDate, JSONArray menuData) {
        super(id, loadedOnDate);
        _menuData = menuData;
    }

    private JSONArray _menuData;

    @Override
    protected void populateData(JSONObject master) throws Exception {
        super.populateData(master);
        // If "array" is absent or not a JSON array, getJSONArray throws, and the save below is not
        // started.
        _menuData = master.getJSONArray("array");

        // The database write runs off the calling thread. Because the insert is INSERT OR REPLACE,
        // a new load overwrites the row that has the same id.
        new Thread(() -> {
            ((PrimaryDatabase)DatabaseAccess.getInstance().getDatabase()).navMoreMenuDao().insertNavMoreMenu(this);
        }).start();
    }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(R.string.api_nav_moremenu);
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiUrl(FragmentActivity masterFragment, Bundle savedState) {
        // The last argument is false on the first try and true once getLoadAttemptCount is above
        // zero, so a retry can ask NavHelper for a different URL form.
        return NavHelper.formLanguageSpecificUrl(masterFragment, masterFragment.getString(R.string.api_nav_moremenu), getLoadAttemptCount() > 0);
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity masterFragment, NetworkResponse response, boolean deserializeBody) {
        // A 404 is turned into a retry; every other status goes to the base class.
        if (response.statusCode == 404) {
            return DataModel.LoadDataResult.RETRY;
        }
        else {
            return super.processError(masterFragment, response, deserializeBody);
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity masterFragment) {
        // The Authorization and version headers are added to the map from getDefaultHeaders, so
        // either one overrides a default with the same key.
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Bearer " + masterFragment.getString(R.string.api_content_publisher_bearer_token));
        headers.put("CUPublisher-API-Version", masterFragment.getString(R.string.api_content_publisher_version));
        return headers;
    }

    public JSONArray getMenuData() {
        return _menuData;
    }
}
