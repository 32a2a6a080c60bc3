package com.zenrolix;

import com.zenrolix.androidsdk.EngagementRequest;

import java.util.List;

/**
 * Only id, platform and type are set by the constructor; operator, siteId, transferrableSites and
 * outcome are null when built this way.
 */
public class EngagementRequestPayload {

    @l3.c_2("id")
    private String id;
    @l3.c_2("platform")
    private String platform;
    @l3.c_2("type")
    private String type;
    @l3.c_2("operator")
    private OperatorImpl operator;
    @l3.c_2("site_id")
    private String siteId;
    @l3.c_2("transferrable_sites")
    private List<IdWrapper> transferrableSites;
    @l3.c_2("outcome")
    private EngagementRequest.Outcome outcome;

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

    public List getTransferrableSites() {
        // Returns the stored list itself, so changes made by callers show up here.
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
