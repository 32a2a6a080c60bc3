/*
 * Holds one account entry from the summary response, read once from JSON; CardAccountSummary keys
 * these by suffix.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsplastics;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryDetails {
    private final String _accountDesc;
    private final String _accountId;
    private final double _availableBalance;
    private final double _balance;
    private final String _memberName;
    private final String _suffix;

    /**
     * All six keys are required. A missing one or a non-numeric balance throws JSONException and
     * aborts the caller's loop.
     */
    public SummaryDetails(JSONObject summary) throws JSONException {
        _accountId = summary.getString("AccountId");
        _suffix = summary.getString("Suffix");
        _accountDesc = summary.getString("AccountDescription");
        _balance = summary.getDouble("Balance");
        _memberName = summary.getString("MemberName");
        _availableBalance = summary.getDouble("AvailableBalance");
    }

    public String getAccountDesc() {
        return _accountDesc;
    }

    public String getAccountId() {
        return _accountId;
    }

    /**
     * Available and current balance are read from separate keys and may differ; nothing here
     * relates them.
     */
    public double getAvailableBalance() {
        return _availableBalance;
    }

    public double getBalance() {
        return _balance;
    }

    public String getMemberName() {
        return _memberName;
    }

    public String getSuffix() {
        return _suffix;
    }
}
