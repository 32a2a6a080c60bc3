/*
 * Holds one checking account row: identifiers, available balance, accrued dividends and feature
 * flags. The no-argument constructor gives empty strings, zeros and false flags for use as a
 * placeholder. The JSON constructor requires every key and throws JSONException on the first one
 * that is missing or of the wrong type.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtCheckingAccount {
    private String _accountId;
    private String _accountDesc;
    private String _suffix;
    private String _accountType;
    private String _applicationType;
    private double _availBalance;
    private String _lastTransactionDate;
    private double _accruedDividends;
    private boolean _hasFundsHeld;
    private boolean _hasManageableCard;
    private boolean _hasQualifiedDividends;
    /**
     * Enrolment and permission are stored exactly as sent; nothing here checks that an enrolled
     * account is also allowed.
     */
    private boolean _roundUpEnrolled;
    private boolean _roundUpAllowed;
    private boolean _mayCreateShareSecured;

    public ObtCheckingAccount() {
        _accountId = "";
        _accountDesc = "";
        _suffix = "";
        _accountType = "";
        _applicationType = "";
        _availBalance = 0.0;
        _lastTransactionDate = "";
        _accruedDividends = 0.0;
        _hasFundsHeld = false;
        _hasManageableCard = false;
        _hasQualifiedDividends = false;
        _roundUpEnrolled = false;
        _roundUpAllowed = false;
        _mayCreateShareSecured = false;
    }

    /**
     * Under org.json, getBoolean also accepts the strings "true" and "false" in any case, and
     * getDouble accepts numeric strings; any other value throws.
     */
    public ObtCheckingAccount(JSONObject data) throws JSONException {
        _accountId = data.getString("AccountId");
        _accountDesc = data.getString("AccountDescription");
        _suffix = data.getString("Suffix");
        _accountType = data.getString("AccountType");
        _applicationType = data.getString("ApplicationType");
        _availBalance = data.getDouble("AvailableBalance");
        // Kept as the raw string from the response; no date parsing happens here.
        _lastTransactionDate = data.getString("LastTransactionDate");
        _accruedDividends = data.getDouble("AccruedDividends");
        _hasFundsHeld = data.getBoolean("HasFundsHeld");
        _hasManageableCard = data.getBoolean("HasManageableCard");
        _hasQualifiedDividends = data.getBoolean("HasQualifiedDividends");
        _roundUpEnrolled = data.getBoolean("RoundUpEnrolled");
        _roundUpAllowed = data.getBoolean("RoundUpAllowed");
        _mayCreateShareSecured = data.getBoolean("MayCreateShareSecured");
    }

    public String getAccountDesc() {
        return _accountDesc;
    }

    public String getAccountId() {
        return _accountId;
    }

    public String getAccountType() {
        return _accountType;
    }

    public double getAccruedDividends() {
        return _accruedDividends;
    }

    public String getApplicationType() {
        return _applicationType;
    }

    public double getAvailBalance() {
        return _availBalance;
    }

    public String getLabel() {
        // Example: suffix "001" with description "Checking" gives "001 Checking". Unlike
        // ObtAccount, there is no masked OTB form.
        return String.format("%s %s", getSuffix(), getAccountDesc());
    }

    public String getLastTransactionDate() {
        return _lastTransactionDate;
    }

    public String getSuffix() {
        return _suffix;
    }

    public boolean hasFundsHeld() {
        return _hasFundsHeld;
    }

    public boolean hasManageableCard() {
        return _hasManageableCard;
    }

    public boolean hasQualifiedDividends() {
        return _hasQualifiedDividends;
    }

    public boolean isRoundUpAllowed() {
        return _roundUpAllowed;
    }

    public boolean isRoundUpEnrolled() {
        return _roundUpEnrolled;
    }

    public boolean mayCreateShareSecured() {
        return _mayCreateShareSecured;
    }

}
