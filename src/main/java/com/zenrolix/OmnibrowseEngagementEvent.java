/*
 * Describes the omnibrowse-engagement event by its name and the OmnibrowseEngagement payload type
 * it is paired with.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.omnibrowse.Omnibrowse;
import com.zenrolix.androidsdk.omnibrowse.OmnibrowseEngagement;

public class OmnibrowseEngagementEvent implements Omnibrowse.OmnibrowseEvent<OmnibrowseEngagement> {
    @NonNull
    @Override
    public String getName() {
        return "omnibrowse-engagement";
    }

    @NonNull
    @Override
    public Class<OmnibrowseEngagement> getType() {
        return OmnibrowseEngagement.class;
    }
}
