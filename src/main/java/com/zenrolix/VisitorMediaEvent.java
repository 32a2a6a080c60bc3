/*
 * Names the visitor-media-event event and reports VisitorMediaState as the payload class that
 * getType returns.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.comms.VisitorMediaState;

public class VisitorMediaEvent implements Media.MediaEvent<VisitorMediaState> {

    @NonNull
    @Override
    public String getName() {
        return "visitor-media-event";
    }

    @NonNull
    @Override
    public Class<VisitorMediaState> getType() {
        return VisitorMediaState.class;
    }
}
