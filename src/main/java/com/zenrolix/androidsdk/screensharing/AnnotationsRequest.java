package com.zenrolix.androidsdk.screensharing;

import android.app.Activity;

/**
 * The operator's request to draw annotations over the visitor's screen.
 */
public interface AnnotationsRequest {
    /**
     * Accepts the request.
     * @param activity activity from which the overlay permission is requested
     * @param screenId request code used for the permission request
     */
    void accept(Activity activity, int screenId);

    /**
     * Declines the request.
     */
    void decline();
}
