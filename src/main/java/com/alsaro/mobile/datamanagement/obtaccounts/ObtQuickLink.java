/*
 * Holds one quick link parsed from a JSON object: enabled and active flags, a sequence number, a
 * description and a key, each read once in the constructor.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtQuickLink
{
    private boolean _enabled;
    private int _sequence;
    private String _desc;
    private String _key;
    private boolean _active;

    /**
     * All five keys are required, and a missing or mistyped one throws JSONException.
     */
    public ObtQuickLink(JSONObject jObj) throws JSONException
    {
        _enabled = jObj.getBoolean("Enabled");
        _sequence = jObj.getInt("Sequence");
        _desc = jObj.getString("Description");
        _key = jObj.getString("Key");
        _active = jObj.getBoolean("IsActive");
    }

    public String getDesc()
    {
        return _desc;
    }

    public String getKey()
    {
        return _key;
    }

    public int getSequence()
    {
        return _sequence;
    }

    public boolean isActive()
    {
        return _active;
    }

    public boolean isEnabled()
    {
        return _enabled;
    }
}
