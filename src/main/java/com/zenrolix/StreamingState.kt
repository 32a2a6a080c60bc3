/*
 * Maps each streaming state to its wire string, and asPayload wraps that string in a JSON object
 * under the key streaming.
 */
package com.zenrolix

import org.json.JSONException
import org.json.JSONObject

internal enum class StreamingState(val value: String) {
    ONGOING("ongoing"),
    PAUSED_SENSITIVE_INFO("paused-sensitive-information"),
    PAUSED_SCREEN_SHARING("paused-screensharing"),
    PAUSED_APP_MINIMIZE("paused-app-minimized")
    ;

    @Throws(JSONException::class)
    fun asPayload(): JSONObject = JSONObject().put("streaming", value)
}
