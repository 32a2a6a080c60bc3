/*
 * Gson body carrying a single action string under the key "action".
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class ActionPayload {

    @SerializedName("action")
    String action;

    public ActionPayload(final String action) {
        this.action = action;
    }
}
