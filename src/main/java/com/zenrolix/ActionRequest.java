/*
 * Gson request body holding an action name; audio_type is fixed to BROWSER for every instance,
 * since the constructor cannot set it.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class ActionRequest {
    @SerializedName("action")
    public final String action;
    @SerializedName("audio_type")
    public final MedraSessionManager.AudioType audioType = MedraSessionManager.AudioType.BROWSER;

    public ActionRequest(String action) {
        this.action = action;
    }
}
