/*
 * Names the omnibrowse event "omnibrowse-engagement-request" and ties it to the
 * IncomingEngagementRequest payload type, so listeners for it can be typed.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.IncomingEngagementRequest;
import com.zenrolix.androidsdk.omnibrowse.Omnibrowse;

public class IncomingEngagementRequestEvent implements Omnibrowse.OmnibrowseEvent<IncomingEngagementRequest> {
    @Override
    @NonNull
    public String getName() {
        return "omnibrowse-engagement-request";
    }

    @Override
    @NonNull
    public Class<IncomingEngagementRequest> getType() {
        return IncomingEngagementRequest.class;
    }
}
