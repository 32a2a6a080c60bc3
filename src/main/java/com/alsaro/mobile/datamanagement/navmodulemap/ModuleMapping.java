package com.alsaro.mobile.datamanagement.navmodulemap;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One module map entry: the module page (title and URL suffix) opened for a module key. Also the
 * row shape for tblModuleMapping.
 */
public class ModuleMapping {
    @NonNull private String _key;

    private String _desc;

    private boolean _active;

    private String _url;

    public ModuleMapping(@NonNull String key, String desc, boolean active, String url) {
        _key = key;
        _desc = desc;
        _active = active;
        _url = url;
    }

    /**
     * Every field is required, and a missing one throws JSONException.
     */
    public ModuleMapping(JSONObject jsonObj) throws JSONException {
        _key = jsonObj.getString("key");
        _desc = jsonObj.getString("description");
        _active = jsonObj.getBoolean("active");
        _url = jsonObj.getString("url");
    }

    @NonNull
    public String getKey() {
        return _key;
    }

    public String getDesc() {
        return _desc;
    }

    public boolean isActive() {
        return _active;
    }

    /**
     * The URL suffix of the module page; it may hold placeholders such as {accountid} that the
     * caller fills in.
     */
    public String getUrl() {
        return _url;
    }
}
