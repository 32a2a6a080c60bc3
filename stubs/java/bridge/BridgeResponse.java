/*
 * Stand-in for the payments web SDK's bridge.BridgeResponse (no registry serves that SDK): the
 * answer to one request, sent back to the web page as JSON.
 */
package bridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeResponse {
    private final String id;
    private final JSONObject result;
    private final String message;
    private final String callbackId;
    private final boolean success;
    private final BridgeError error;

    /**
     * A successful response carrying result.
     */
    public BridgeResponse(String id, JSONObject result, String callbackId) {
        this(id, result, null, callbackId, true, null);
    }

    public BridgeResponse(String id, JSONObject result, String message, String callbackId, boolean success, BridgeError error) {
        this.id = id;
        this.result = result;
        this.message = message;
        this.callbackId = callbackId;
        this.success = success;
        this.error = error;
    }

    public String getId() {
        return id;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isSuccess() {
        return success;
    }

    public BridgeError getError() {
        return error;
    }

    /**
     * {"id", "callbackId", "success", "result", "message", "error": {"code", "message"}}; null
     * parts are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("callbackId", callbackId);
        json.put("success", success);
        json.put("result", result);
        json.put("message", message);
        if (error != null) {
            json.put("error", error.toJson());
        }
        return json;
    }
}
