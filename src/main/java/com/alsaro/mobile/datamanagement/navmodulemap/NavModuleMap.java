package com.alsaro.mobile.datamanagement.navmodulemap;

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
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Module map: for each module key, the module page (title and URL suffix) to open. Loaded as a
 * JSON array over the network and cached in tblNavModuleMap (the load date) and tblModuleMapping
 * (one row per key).
 */
public class NavModuleMap extends DataModelRoom {
    public NavModuleMap() {
    }

    public NavModuleMap(int id, Date loadedOnDate) {
        super(id, loadedOnDate);
    }

    private Map<String, ModuleMapping> _mappings = new HashMap<>();

    /**
     * Rebuilds the cached model from Room. Any failure returns null, including an empty
     * tblNavModuleMap, since using the null row throws into the catch.
     */
    public static DataModel getRoomObject(PrimaryDatabase database) {
        NavModuleMap obj;
        try {
            obj = database.navModuleMapDao().getNavModuleMap(0);
            for (ModuleMapping mapping : database.moduleMappingDao().getModuleMappingList()) {
                obj._mappings.put(mapping.getKey(), mapping);
            }
        } catch (Exception ex) {
            obj = null;
        }
        return obj;
    }

    /**
     * Returns the mapping for the key. A key that is absent, or whose mapping is not active,
     * throws NoSuchMappingException.
     */
    public ModuleMapping getModuleMappingFromKey(Context context, String key) throws NoSuchMappingException {
        ModuleMapping mapping = _mappings.get(key);

        if (mapping == null || !mapping.isActive()) {
            throw new NoSuchMappingException(key);
        }

        return mapping;
    }

    @Override
    protected void populateData(JSONObject master) throws Exception {
        super.populateData(master);
        // The response is a top-level array, which the request hands over as "array". A missing
        // array or a bad entry throws, and the previous mappings stay in place.
        JSONArray jaMappings = master.getJSONArray("array");
        Map<String, ModuleMapping> mappings = new HashMap<>();
        for (int i = 0; i < jaMappings.length(); i++) {
            ModuleMapping mapping = new ModuleMapping(jaMappings.getJSONObject(i));
            // A later entry with the same key replaces the earlier one.
            mappings.put(mapping.getKey(), mapping);
        }
        _mappings = mappings;

        // The Room write runs off the calling thread because Room rejects main-thread access by
        // default. Clearing before inserting keeps the table equal to the latest response.
        new Thread(() -> {
            PrimaryDatabase database = (PrimaryDatabase) DatabaseAccess.getInstance().getDatabase();
            database.navModuleMapDao().insertNavModuleMap(this);
            database.moduleMappingDao().clearTable();
            database.moduleMappingDao().insertModuleMappingList(new ArrayList<>(mappings.values()));
        }).start();
    }

    @Override
    protected String apiContext(Context context) {
        return "GET " + context.getString(R.string.api_nav_modulemap);
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiUrl(FragmentActivity masterFragment, Bundle savedState) {
        // A retry after a 404 asks NavHelper for the URL without the language folder.
        return NavHelper.formLanguageSpecificUrl(masterFragment, masterFragment.getString(R.string.api_nav_modulemap), getLoadAttemptCount() > 0);
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity masterFragment, NetworkResponse response, boolean reportError) {
        if (response.statusCode == 404) {
            return DataModel.LoadDataResult.RETRY;
        }
        else {
            return super.processError(masterFragment, response, reportError);
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity masterFragment) {
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Bearer " + masterFragment.getString(R.string.api_content_publisher_bearer_token));
        headers.put("CUPublisher-API-Version", masterFragment.getString(R.string.api_content_publisher_version));
        return headers;
    }
}
