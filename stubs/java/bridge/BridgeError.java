/*
 * Stand-in for the payments web SDK's bridge.BridgeError (no registry serves that SDK): the error
 * part of a bridge response, a code and a message.
 */
package bridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeError {
    private final BridgeErrorCode code;
    private final String message;

    private BridgeError(BridgeErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The message is the cause's own message, or its class name when it has none.
     */
    public static BridgeError create(BridgeErrorCode code, Throwable cause) {
        String message = null;
        if (cause != null) {
            message = cause.getMessage() != null ? cause.getMessage() : cause.getClass().getName();
        }
        return new BridgeError(code, message);
    }

    public BridgeErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code.name());
        json.put("message", message);
        return json;
    }
}
