/*
 * Holds one card's fields read from a JSON object. Every field is fixed at construction except the
 * status, which can be replaced later. CardPlastics builds these from its response array and keys
 * them by last four digits. It also copies every field back into the body of a status-change PUT,
 * so the key names here must match that request.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsplastics;

import org.json.JSONException;
import org.json.JSONObject;

public class Card {
    private final String _accountId;
    private final String _cardBin;
    private final String _cardReference;
    private final int _cardSequence;
    private final boolean _hasRewards;
    private final String _lastFourOfCardNumber;
    /**
     * Left non-final so setStatus can record a change after a successful update.
     */
    private String _status;
    private final String _suffix;
    private final String _type;

    /**
     * Each key is required: a missing or mistyped value makes the JSONObject getter throw
     * JSONException, and no Card is created.
     */
    public Card(JSONObject summary) throws JSONException {
        _lastFourOfCardNumber = summary.getString("LastFourOfCardNumber");
        _accountId = summary.getString("AccountId");
        _suffix = summary.getString("Suffix");
        _cardBin = summary.getString("CardBin");
        _status = summary.getString("Status");
        _hasRewards = summary.getBoolean("HasRewards");
        _type = summary.getString("CardType");
        _cardReference = summary.getString("CardReference");
        _cardSequence = summary.getInt("CardSequence");
    }

    public String getAccountId() {
        return _accountId;
    }

    public String getCardBin() {
        return _cardBin;
    }

    public String getCardReference() {
        return _cardReference;
    }

    public int getCardSequence() {
        return _cardSequence;
    }

    public String getLastFourOfCardNumber() {
        return _lastFourOfCardNumber;
    }

    public String getStatus() {
        return _status;
    }

    public String getSuffix() {
        return _suffix;
    }

    public String getType() {
        return _type;
    }

    public Boolean hasRewards() {
        return _hasRewards;
    }

    public void setStatus(String status) {
        _status = status;
    }
}
