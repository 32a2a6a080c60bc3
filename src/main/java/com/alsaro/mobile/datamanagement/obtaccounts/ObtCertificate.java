/*
 * Holds the account id, suffix and maturity date of one certificate row, each read as a required
 * string; a missing key throws JSONException.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtCertificate {
    private String _accountId;
    private String _suffix;
    private String _maturityDate;

    public ObtCertificate(JSONObject data) throws JSONException {
        _accountId = data.getString("AccountId");
        _suffix = data.getString("Suffix");
        _maturityDate = data.getString("MaturityDate");
    }

    public String getAccountId() {
        return _accountId;
    }

    public String getMaturityDate() {
        return _maturityDate;
    }

    public String getSuffix() {
        return _suffix;
    }

}
