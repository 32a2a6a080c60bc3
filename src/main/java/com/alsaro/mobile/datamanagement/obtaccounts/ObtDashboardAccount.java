/*
 * Holds one dashboard entry: the account suffix, whether it is enabled and its sequence number,
 * each read from a required JSON key.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtDashboardAccount {
    private boolean _enabled;
    private int _sequence;
    private String _suffix;

    public ObtDashboardAccount(JSONObject data) throws JSONException {
        _enabled = data.getBoolean("Enabled");
        // getInt truncates a fractional number.
        _sequence = data.getInt("Sequence");
        _suffix = data.getString("Suffix");
    }

    public int getSequence() {
        return _sequence;
    }

    public String getSuffix() {
        return _suffix;
    }

    public boolean isEnabled() {
        return _enabled;
    }

}
