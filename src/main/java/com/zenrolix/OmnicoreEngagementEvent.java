/*
 * Event descriptor that pairs the name omnicore-engagement with OmnicoreEngagement as the payload
 * type. Both getters return constants.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.omnicore.OmnicoreEngagement;

public class OmnicoreEngagementEvent implements Glia.OmnicoreEvent<OmnicoreEngagement> {
    @NonNull
    @Override
    public String getName() {
        return "omnicore-engagement";
    }

    @NonNull
    @Override
    public Class<OmnicoreEngagement> getType() {
        return OmnicoreEngagement.class;
    }
}
