/*
 * Pairs the engagement-request event name "engagement-request-outcome" with
 * EngagementRequest.Outcome as its payload type.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.EngagementRequest;

public class EngagementRequestOutcomeEvent implements EngagementRequest.EngagementRequestEvent<EngagementRequest.Outcome> {
    @NonNull
    @Override
    public String getName() {
        return "engagement-request-outcome";
    }

    @NonNull
    @Override
    public Class<EngagementRequest.Outcome> getType() {
        return EngagementRequest.Outcome.class;
    }
}
