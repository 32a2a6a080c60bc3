/*
 * Stand-in for the payments web SDK's bridge.JsonUtils (no registry serves that SDK): JSONObject.put
 * with the JSONException turned into the bridge's own checked exception.
 */
package bridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * As JSONObject.put: a null value removes the key.
     */
    public static void put(JSONObject json, String key, Object value) throws BridgeException {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new BridgeException("Cannot put \"" + key + "\" into the response", e);
        }
    }
}
