/*
 * Screen-sharing event descriptor that names the "screen-sharing-request" event and declares
 * ScreenSharingRequest as its payload class, so a listener registered with it is typed to match.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.screensharing.ScreenSharing;
import com.zenrolix.androidsdk.screensharing.ScreenSharingRequest;

public class ScreenSharingRequestEvent implements ScreenSharing.ScreenSharingEvent<ScreenSharingRequest> {
    @NonNull
    @Override
    public Class<ScreenSharingRequest> getType() {
        return ScreenSharingRequest.class;
    }

    @NonNull
    @Override
    public String getName() {
        return "screen-sharing-request";
    }

}
