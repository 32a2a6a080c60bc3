package com.zenrolix;

import com.zenrolix.androidsdk.engagement.Capabilities;

public class CapabilitiesImpl implements Capabilities {
    /**
     * False unless the source data sets text, because false is the field default.
     */
    @l3.c_2("text") private boolean text;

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
