/*
 * Holds three feature switches that Gson fills from the JSON names given in the annotations, plus
 * one shared DEFAULT instance built in the static block.
 */
package com.zenrolix;

import java.util.HashMap;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class FeatureFlags {

    public static final FeatureFlags DEFAULT;

    @SerializedName("cobrowsing")
    public final boolean cobrowsing;

    @SerializedName("files")
    public final Map<String, Boolean> files;

    @SerializedName("engagement_signaler")
    public final boolean engagementSignaler;

    static {
        HashMap<String, Boolean> files = new HashMap<>();
        files.put("accept", Boolean.TRUE);
        // DEFAULT has cobrowsing off, the engagement signaler on, and a files map whose only entry
        // is accept set to true.
        DEFAULT = new FeatureFlags(false, files, true);
    }

    public FeatureFlags(
            final boolean cobrowsing,
            final Map<String, Boolean> files,
            final boolean engagementSignaler
    ) {
        this.cobrowsing = cobrowsing;
        // The map is stored as passed and is not copied, so a change made through it, including
        // through DEFAULT's public map, is seen by every holder of that instance.
        this.files = files;
        this.engagementSignaler = engagementSignaler;
    }
}
