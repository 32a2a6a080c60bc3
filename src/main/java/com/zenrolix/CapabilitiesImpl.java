/*
 * Gson-mapped engagement capabilities holding a single flag, read from the JSON key "text" and
 * exposed through isText and toString.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.engagement.Capabilities;
import com.google.gson.annotations.SerializedName;

public class CapabilitiesImpl implements Capabilities {
    @SerializedName("text") private boolean text;

    @Override
    public boolean isText() {
        return text;
    }

    @Override
    public String toString() {
        return "Capabilities{" +
                "text=" + text +
                '}';
    }
}
