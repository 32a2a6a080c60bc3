/*
 * Converts between a JSON array and its text. Null passes through as null, and text that does not
 * parse as an array also becomes null, with nothing logged.
 */
package com.alsaro.mobile.datamanagement;

import org.json.JSONArray;
import org.json.JSONException;

public class ConverterJsonArray {
        public static JSONArray fromString(String value) {
                if (value == null) {
                        return null;
                }
                try {
                        return new JSONArray(value);
                } catch (JSONException e) {
                        return null;
                }
        }

        public static String toString(JSONArray value) {
                if (value == null)
                        return null;

                return value.toString();
        }
}
