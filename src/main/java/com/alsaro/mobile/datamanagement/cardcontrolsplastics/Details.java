/*
 * Holds one credit-card account's details parsed from a JSON entry; CardCreditDetails keys these
 * by account id.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsplastics;

import org.json.JSONObject;

public class Details {
    private final String _accountDescription;
    private final String _accountId;
    private final double _balance;
    private final String _nextPaymentDueDate;
    private final double _paymentAmount;

    /**
     * Every key is required. A missing key or a non-numeric amount throws, which stops the whole
     * populateData loop.
     */
    public Details(JSONObject summary) throws Exception {
        _accountId = summary.getString("AccountId");
        _paymentAmount = summary.getDouble("PaymentAmount");
        _nextPaymentDueDate = summary.getString("NextPaymentDueDate");
        _accountDescription = summary.getString("AccountDescription");
        _balance = summary.getDouble("Balance");
    }

    public String getAccountDescription() {
        return _accountDescription;
    }

    public String getAccountId() {
        return _accountId;
    }

    /**
     * Boxed from the primitive field, so it never returns null.
     */
    public Double getBalance() {
        return _balance;
    }

    public String getNextPaymentDueDate() {
        return _nextPaymentDueDate;
    }

    public Double getPaymentAmount() {
        return _paymentAmount;
    }
}
