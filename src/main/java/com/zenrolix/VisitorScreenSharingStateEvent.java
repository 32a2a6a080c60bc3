/*
 * Pairs the event name screen-sharing-visitor-state with VisitorScreenSharingState, the payload
 * class that getType reports for it.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.screensharing.ScreenSharing;
import com.zenrolix.androidsdk.screensharing.VisitorScreenSharingState;

public class VisitorScreenSharingStateEvent implements ScreenSharing.ScreenSharingEvent<VisitorScreenSharingState> {

    @Override
    @NonNull
    public String getName() {
        return "screen-sharing-visitor-state";
    }

    @Override
    @NonNull
    public Class<VisitorScreenSharingState> getType() {
        return VisitorScreenSharingState.class;
    }
}
