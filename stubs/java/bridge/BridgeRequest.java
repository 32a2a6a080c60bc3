/*
 * Stand-in for the payments web SDK's bridge.BridgeRequest (no registry serves that SDK): one
 * request posted by the web page, read from its JSON message
 * {"id", "bridge", "action", "params", "callbackId"}.
 */
package bridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeRequest {
    private final String id;
    private final String bridgeName;
    private final String action;
    private final JSONObject params;
    private final String callbackId;

    public BridgeRequest(String id, String bridgeName, String action, JSONObject params, String callbackId) {
        this.id = id;
        this.bridgeName = bridgeName;
        this.action = action;
        this.params = params != null ? params : new JSONObject();
        this.callbackId = callbackId;
    }

    /**
     * "bridge" and "action" are required; the others may be missing.
     */
    public static BridgeRequest fromJson(JSONObject json) throws JSONException {
        return new BridgeRequest(json.optString("id", null), json.getString("bridge"), json.getString("action"),
                json.optJSONObject("params"), json.optString("callbackId", null));
    }

    public String getId() {
        return id;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
