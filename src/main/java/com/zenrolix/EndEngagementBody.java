/*
 * Request body that Gson serializes as an action field defaulting to end; endEngagement sends it.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class EndEngagementBody {

    @SerializedName("action")
    String action = "end";

}
