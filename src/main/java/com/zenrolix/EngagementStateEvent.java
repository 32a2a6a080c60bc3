/*
 * Event descriptor that pairs the name engagement_state_update with EngagementState as the payload
 * type. Both getters return constants.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.engagement.EngagementState;

public class EngagementStateEvent implements Engagement.EngagementEvent<EngagementState> {

    @Override
    @NonNull
    public String getName() {
        return "engagement_state_update";
    }

    @Override
    @NonNull
    public Class<EngagementState> getType() {
        return EngagementState.class;
    }
}
