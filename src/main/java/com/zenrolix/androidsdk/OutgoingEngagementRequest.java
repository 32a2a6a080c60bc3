/*
 * Engagement request started by the visitor. It can be cancelled with or without a failure
 * callback, and its other members repeat EngagementRequest unchanged.
 */
package com.zenrolix.androidsdk;

import java.util.Optional;
import java.util.function.Consumer;

public interface OutgoingEngagementRequest extends EngagementRequest {
    /**
     * This form gives the caller no way to learn of a failure.
     */
    void cancel();
    void cancel(Consumer<GliaException> callback);

    @Override
    String getId();

    @Override
    Optional<EngagementRequest.Outcome> getOutcome();

    @Override
    void off(EngagementRequest.EngagementRequestEvent<? super Void> event, Runnable handler);

    @Override
    <T> void off(EngagementRequest.EngagementRequestEvent<T> event, Consumer<T> handler);

    @Override
    void on(EngagementRequest.EngagementRequestEvent<? super Void> event, Runnable handler);

    @Override
    <T> void on(EngagementRequest.EngagementRequestEvent<T> event, Consumer<T> handler);
}
