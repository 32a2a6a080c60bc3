/*
 * Pairs the screen-sharing event name "annotations-request" with AnnotationsRequest as its payload
 * type.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.screensharing.AnnotationsRequest;
import com.zenrolix.androidsdk.screensharing.ScreenSharing;

public class AnnotationsRequestEvent implements ScreenSharing.ScreenSharingEvent<AnnotationsRequest> {
    @NonNull
    @Override
    public String getName() {
        return "annotations-request";
    }

    @NonNull
    @Override
    public Class<AnnotationsRequest> getType() {
        return AnnotationsRequest.class;
    }
}
