package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Engagement;

/**
 * Ties the name "engagement-end" to the j4.w_2 payload class.
 */
public class EngagementEndEvent implements Engagement.EngagementEvent<j4.w_2> {
    @NonNull
    @Override
    public String getName() {
        return "engagement-end";
    }

    @NonNull
    @Override
    public Class<j4.w_2> getType() {
        return j4.w_2.class;
    }
}
