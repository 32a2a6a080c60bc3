/*
 * Holds one account row from the accounts list response and decides how it is shown. Fields come
 * either from empty defaults, used as a placeholder when a lookup misses, or from a JSON object in
 * which every key must be present. A non-empty OTB account number switches the account to
 * current-balance display and a masked label; otherwise the account type picks which balance and
 * caption apply.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsaro.mobile.R;

public class ObtAccount {
    private String _accountId;
    private String _accountDesc;
    private String _suffix;
    private String _accountType;
    private String _applicationType;
    private double _availBalance;
    private double _currBalance;
    private double _payoffBalance;
    private String _otbAccount;
    private String _otbProduct;
    private String _otbLastTransactionDate;
    private String _nextPaymentDate;
    private double _amountDue;

    public ObtAccount() {
        _accountId = "";
        _accountDesc = "";
        _suffix = "";
        _accountType = "";
        _applicationType = "";
        _availBalance = 0.0;
        _currBalance = 0.0;
        _payoffBalance = 0.0;
        _otbAccount = "";
        _otbProduct = "";
        _otbLastTransactionDate = "";
        _nextPaymentDate = "";
        _amountDue = 0.0;
    }

    /**
     * Each get call throws JSONException on a missing key or a wrong type, so one bad field
     * rejects the whole row.
     */
    public ObtAccount(JSONObject data) throws JSONException {
        _accountId = data.getString("AccountId");
        _accountDesc = data.getString("AccountDescription");
        _suffix = data.getString("Suffix");
        _accountType = data.getString("AccountType");
        _applicationType = data.getString("ApplicationType");
        _availBalance = data.getDouble("AvailableBalance");
        _currBalance = data.getDouble("CurrentBalance");
        _payoffBalance = data.getDouble("PayoffBalance");
        // Whitespace is stripped so that masking and the isOtbAccount test see only the digits:
        // "1234 5678" is stored as "12345678".
        _otbAccount = data.getString("OtbAccount").replaceAll("\\s","");
        _otbProduct = data.getString("OtbProduct");
        _otbLastTransactionDate = data.getString("OtbLastTransactionDate");
        _nextPaymentDate = data.getString("NextPaymentDate");
        _amountDue = data.getDouble("AmountDue");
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

    public double getAmountDue() {
        return _amountDue;
    }

    public String getApplicationType() {
        return _applicationType;
    }

    public double getAvailBalance() {
        return _availBalance;
    }

    /**
     * Example: a non-OTB "LOAN" returns the payoff balance, a "CRDT" the current balance, and any
     * other type, even an empty string, the available balance. Any OTB account returns the current
     * balance whatever its type.
     */
    public double getBalanceForAccountType() {
        if (isOtbAccount()) return getCurrBalance();

        // Make sure this list matches up with getBalanceLabel
        switch (_accountType) {
            case "CERT":
            case "CRDT":
                return getCurrBalance();
            case "LOAN":
            case "M360":
                return getPayoffBalance();
            default:
                return getAvailBalance();
        }
    }

    /**
     * Returns the caption for the figure that getBalanceForAccountType picks, following the same
     * branch order.
     */
    public String getBalanceLabel(Context context) {
        if (isOtbAccount()) return context.getString(R.string.balance_current);

        // Make sure this list matches up with getBalanceForAccountType
        switch (_accountType) {
            case "CERT":
            case "CRDT":
                return context.getString(R.string.balance_current);
            case "LOAN":
            case "M360":
                return context.getString(R.string.balance_payoff);
            default:
                return context.getString(R.string.balance_available);
        }
    }

    public double getCurrBalance() {
        return _currBalance;
    }

    public String getLabel() {
        if (isOtbAccount()) {
            // Example: OTB number "12345678" with description "Auto Loan" gives "xx5678 Auto
            // Loan"; a non-OTB row with suffix "001" and "Savings" gives "001 Savings".
            return String.format("xx%s %s", getOtbAccountLastFour(), getAccountDesc());
        }
        return String.format("%s %s", getSuffix(), getAccountDesc());
    }

    public String getNextPaymentDate() {
        return _nextPaymentDate;
    }

    public String getOtbAccountLastFour() {
        // A value of four characters or fewer is returned whole, so "12" stays "12".
        return _otbAccount.length() > 4
                ? _otbAccount.substring(_otbAccount.length() - 4)
                : _otbAccount;
    }

    public String getOtbLastTransactionDate() {
        return _otbLastTransactionDate;
    }

    public String getOtbProduct() {
        return _otbProduct;
    }

    public double getPayoffBalance() {
        return _payoffBalance;
    }

    public String getSuffix() {
        return _suffix;
    }

    public boolean isOtbAccount() {
        // An empty string means no OTB account, so an instance from the default constructor always
        // answers false.
        return !_otbAccount.isEmpty();
    }

}
