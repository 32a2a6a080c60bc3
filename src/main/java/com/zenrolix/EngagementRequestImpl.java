/*
 * Exposes one incoming engagement request: the operator comes from the stored payload, while
 * accept and decline pass the id held by the superclass to the engagement service, each run
 * through CallGuard.runSafely together with the caller's callback.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.IncomingEngagementRequest;
import com.zenrolix.androidsdk.Operator;

import java.util.function.Consumer;

public class EngagementRequestImpl  extends EngagementRequestImpl2 implements IncomingEngagementRequest {


    private final EngagementRequestPayload request;


    public EngagementRequestImpl(EngagementRequestPayload request, EngagementApi engagementService) {
        // The superclass keeps the payload's id and the service, which acceptWith and declineWith
        // later read back.
        super(request.getId(), engagementService);
        this.request = request;
    }

    @Override
    public void accept(String authenticationToken, Consumer callback) {
        CallGuard.runSafely(() -> acceptWith(authenticationToken, callback), callback);
    }

    @Override
    public void decline(Consumer callback) {
        CallGuard.runSafely(() -> declineWith(callback), callback);
    }

    @Override
    public Operator getOperator() {
        return request.getOperator();
    }

    private void acceptWith(String authenticationToken, Consumer callback) {
        getEngagementService().acceptEngagement(getId(), authenticationToken, callback);
    }

    private void declineWith(Consumer callback) {
        getEngagementService().declineEngagement(getId(), callback);
    }
}
