/*
 * Describes the operator media event by a fixed name and the OperatorMediaState class its payloads
 * are typed as.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.comms.OperatorMediaState;

public class OperatorMediaEvent implements Media.MediaEvent<OperatorMediaState> {

    @NonNull
    @Override
    public String getName() {
        return "operator-media-event";
    }

    @NonNull
    @Override
    public Class<OperatorMediaState> getType() {
        return OperatorMediaState.class;
    }
}
