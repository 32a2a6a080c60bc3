/*
 * Same conversion as ConverterJsonArray, but for JSON objects: null and unparsable text both yield
 * null, and a null object becomes null text.
 */
package com.alsaro.mobile.datamanagement;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverterJsonObject {
        public static JSONObject fromString(String value) {
                if (value == null) {
                        return null;
                }
                try {
                        return new JSONObject(value);
                } catch (JSONException e) {
                        return null;
                }
        }

        public static String toString(JSONObject value) {
                return value == null ? null : value.toString();
        }
}
