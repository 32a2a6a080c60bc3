package com.zenrolix.androidsdk.screensharing;

import com.zenrolix.CallGuard;
import com.zenrolix.MedraConnection;

/**
 *
 * {@link LocalScreen} can be used to cancel screen sharing.
 *
 * @deprecated
 */
@Deprecated
public class LocalScreen {

    private final MedraConnection sharingSession;

    /**
     * @hide
     */
    public LocalScreen(MedraConnection sharingSession) {
        this.sharingSession = sharingSession;
    }

    /**
     * Stops sharing the screen.
     */
    public void stopSharing() {
        // Stops the connection given at construction. The call goes through CallGuard.runSafely
        // instead of being made directly.
        CallGuard.runSafely(sharingSession::stopCommunication);
    }

}
