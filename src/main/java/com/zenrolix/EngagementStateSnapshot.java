/*
 * Fixes an engagement's id, operator, visitor status and capabilities at the moment of
 * construction and serves them through the EngagementState getters. Each value is read from the
 * source once, so later reassignments inside the source engagement don't show here.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.Operator;
import com.zenrolix.androidsdk.engagement.Capabilities;
import com.zenrolix.androidsdk.engagement.EngagementState;

public class EngagementStateSnapshot implements EngagementState {

    private final String engagementId;
    private final Operator operator;
    private final VisitorStatus visitorStatus;
    private final Capabilities capabilities;

    /**
     * Calls the four getters on the source right away, so the source must be non-null.
     */
    public EngagementStateSnapshot(Engagement2 source) {
        this.engagementId = source.getId();
        this.operator = source.getOperator();
        this.visitorStatus = source.getStatus();
        this.capabilities = source.getCapabilities();
    }

    @Override
    public String getId() {
        return engagementId;
    }

    @Override
    public Operator getOperator() {
        return operator;
    }

    @Override
    public VisitorStatus getVisitorStatus() {
        return visitorStatus;
    }

    @Override
    public Capabilities getCapabilities() {
        return capabilities;
    }

    @Override
    public String toString() {
        // Labels itself EngagementState rather than using the class name, and quotes only the id.
        return "EngagementState{" +
                "id='" + engagementId + '\'' +
                ", operator=" + operator +
                ", visitorStatus=" + visitorStatus +
                ", capabilities=" + capabilities +
                '}';
    }
}
