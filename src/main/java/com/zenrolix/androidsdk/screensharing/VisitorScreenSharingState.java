package com.zenrolix.androidsdk.screensharing;

import androidx.annotation.Nullable;

/**
 * @deprecated
 */
@Deprecated
public class VisitorScreenSharingState {

    private final ScreenSharing.Status status;

    private final LocalScreen localScreen;

    /**
     * @hide
     */
    public VisitorScreenSharingState(ScreenSharing.Status status, LocalScreen localScreen) {
        // The constructor does not check that status and localScreen agree. getLocalScreen
        // returning null outside a sharing session depends on the caller passing null then.
        this.status = status;
        this.localScreen = localScreen;
    }

    /**
     * Returns {@link LocalScreen} instance of the visitor sharing session.
     * <p>
     * Returns null if visitor is <b>not</b> in a sharing session.
     *
     * @return LocalScreen instance if is in sharing session; null otherwise.
     */
    @Nullable
    public LocalScreen getLocalScreen() {
        return localScreen;
    }

    /**
     * Returns {@link ScreenSharing.Status} instance to specify current sharing status.
     *
     * @return result status of sharing session request
     */
    public ScreenSharing.Status getStatus() {
        return status;
    }

}
