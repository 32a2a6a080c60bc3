package com.alsaro.mobile.activity;

import com.alsaro.mobile.fragment.FragmentFullBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A base class wrapping up some functionality used across multiple fragments
 */
public abstract class FragMenuBase extends FragmentFullBase {

    /**
     * Returns a filtered JSONArray of JSONObjects that match the desired filter criteria
     * @param sections  JSONArray of all possible sections
     * @param type      Just the ones we want
     * @return          The filtered JSONArray
     * @throws JSONException    If a section is not an object or has no type
     */
    protected JSONArray getFilteredSections(JSONArray sections, Filter type) throws JSONException {

        JSONArray ret = new JSONArray();

        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            // Types are compared ignoring case and order is kept. An empty input gives an empty
            // array.
            if (section.getString("type").equalsIgnoreCase(type.getKey())) {
                ret.put(section);
            }
        }

        return ret;

    }

    protected enum Filter {

        PUCKS("pucks"),
        LIST("list");

        private final String key;

        Filter(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

    }

}
