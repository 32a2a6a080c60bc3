package com.alsaro.mobile.cardcontrol;

import org.json.JSONObject;

public interface CardDetailsMenuFeatureActionHandler
{
    /**
     * Receives a JSON object when a card details menu feature is clicked.
     */
    void onClick(JSONObject p0);
}
