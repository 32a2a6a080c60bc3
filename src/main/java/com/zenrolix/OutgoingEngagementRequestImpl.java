/*
 * Engagement request that the visitor can cancel. cancel sends the cancel request through
 * CallGuard.runSafely together with its completion handler, and the form without arguments passes
 * a null handler.
 */
package com.zenrolix;

import io.reactivex.rxjava3.functions.Action;
import com.zenrolix.androidsdk.OutgoingEngagementRequest;

import java.util.function.Consumer;

public class OutgoingEngagementRequestImpl extends EngagementRequestImpl2 implements OutgoingEngagementRequest {

    @Override
    public void cancel() {
        cancel(null);
    }

    @Override
    public void cancel(Consumer completionHandler) {
        Action runnable = () -> sendCancelRequest(completionHandler);
        CallGuard.runSafely(runnable, completionHandler);
    }

    public OutgoingEngagementRequestImpl(VisitorConfigPayload payload, EngagementApi engagementApi) {
        super(payload.getSessionId(), engagementApi);
    }

    private void sendCancelRequest(Consumer completionHandler) {
        // Uses the service and the id inherited from EngagementRequestImpl2.
        getEngagementService().cancelEngagement(getId(), completionHandler);
    }
}
