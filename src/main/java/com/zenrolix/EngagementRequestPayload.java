/*
 * Holds an engagement request as Gson maps it from snake_case JSON fields. The constructor sets
 * only id, platform and type, so operator, site id, transferrable sites and outcome stay null
 * unless deserialization fills them. The getters return the stored references as they are,
 * including the list.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.EngagementRequest;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class EngagementRequestPayload {

    @SerializedName("id")
    private String id;
    @SerializedName("platform")
    private String platform;
    @SerializedName("type")
    private String type;
    @SerializedName("operator")
    private OperatorImpl operator;
    @SerializedName("site_id")
    private String siteId;
    @SerializedName("transferrable_sites")
    private List<IdWrapper> transferrableSites;
    @SerializedName("outcome")
    private EngagementRequest.Outcome outcome;

    /**
     * Objects built with this constructor return null from getOperator, getTransferrableSites and
     * getOutcome.
     */
    public EngagementRequestPayload(String id, String platform, String type) {
        this.id = id;
        this.platform = platform;
        this.type = type;
    }

    public OperatorImpl getOperator() {
        return operator;
    }

    public String getId() {
        return id;
    }

    public List<IdWrapper> getTransferrableSites() {
        return transferrableSites;
    }

    public EngagementRequest.Outcome getOutcome() {
        return outcome;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }
}
