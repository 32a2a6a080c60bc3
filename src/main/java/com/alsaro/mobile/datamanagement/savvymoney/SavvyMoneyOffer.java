/*
 * Holds one offer read from a JSON object: five strings and one integer, all set once in the
 * constructor and exposed through getters. SavvyMoneyOffers builds one of these for each entry of
 * its response array.
 */
package com.alsaro.mobile.datamanagement.savvymoney;

import org.json.JSONException;
import org.json.JSONObject;

public class SavvyMoneyOffer {

    private final String _applicationUrl;
    private final String _description;
    private final String _iconUrl;
    private final String _productType;
    private final String _shortDescription;
    private final int _value;

    /**
     * Every key is required. A missing key, or a value of the wrong type, makes getString or
     * getInt throw JSONException, so the constructor never returns a partly filled offer.
     */
    public SavvyMoneyOffer(JSONObject jObj) throws JSONException {

        _description      = jObj.getString("Description");
        _applicationUrl   = jObj.getString("ApplicationUrl");
        _iconUrl          = jObj.getString("Icon");
        _shortDescription = jObj.getString("ShortDescription");
        _value            = jObj.getInt("Value");
        _productType      = jObj.getString("ProductType");

    }

    public String getApplicationURL() {
        return _applicationUrl;
    }

    public String getDescription() {
        return _description;
    }

    public String getIcon() {
        return _iconUrl;
    }

    public String getProductType() {
        return _productType;
    }

    public String getShortDescription() {
        return _shortDescription;
    }

    public int getValue() {
        return _value;
    }

}
