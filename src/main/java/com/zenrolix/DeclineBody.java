/*
 * Gson request body whose only field serializes action as decline.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class DeclineBody {
    @SerializedName("action")
    String action = "decline";
}
