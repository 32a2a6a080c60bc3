/*
 * Holds one loan parsed from a JSON object, copying six fields once in the constructor and
 * exposing them through read-only getters plus a combined display label.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtLoan {
    private String _accountId;
    private String  _suffix;
    private String _accountDesc;
    private double _ammountDue;
    private double _balance;
    private String _nextPaymentDueDate;

    /**
     * Every key is required, so a missing key or a mistyped value makes getString or getDouble
     * throw JSONException and no loan is built.
     */
    public ObtLoan(JSONObject loanJson) throws JSONException {
        _accountId = loanJson.getString("AccountId");
        _suffix = loanJson.getString("Suffix");
        _accountDesc = loanJson.getString("AccountDescription");
        _ammountDue = loanJson.getDouble("AmountDue");
        _balance = loanJson.getDouble("Balance");
        _nextPaymentDueDate = loanJson.getString("NextPaymentDueDate");
    }

    public String getAccountDesc() {
        return _accountDesc;
    }

    public String getAccountId() {
        return _accountId;
    }

    public double getAmountDue() {
        return _ammountDue;
    }

    public double getBalance() {
        return  _balance;
    }

    /**
     * Suffix first, then description with one space between them. For example, suffix "01" and
     * description "Auto" give "01 Auto".
     */
    public String getLabel() {
        return String.format("%s %s", getSuffix(), getAccountDesc());
    }

    public String getNextPaymentDueDate() {
        return _nextPaymentDueDate;
    }

    public String getSuffix() {
        return _suffix;
    }

}
