package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Engagement;
import kotlin.Unit;

/**
 * Ties the name "engagement-end" to the Unit payload class.
 */
public class EngagementEndEvent implements Engagement.EngagementEvent<Unit> {
    @NonNull
    @Override
    public String getName() {
        return "engagement-end";
    }

    @NonNull
    @Override
    public Class<Unit> getType() {
        return Unit.class;
    }
}
