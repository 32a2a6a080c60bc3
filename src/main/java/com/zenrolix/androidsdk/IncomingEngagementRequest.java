/*
 * Engagement request started by an operator, which the visitor answers with accept or decline; any
 * failure is reported to a GliaException consumer. It adds the sending operator and redeclares the
 * inherited members unchanged.
 */
package com.zenrolix.androidsdk;

import androidx.annotation.Nullable;

import java.util.Optional;
import java.util.function.Consumer;

public interface IncomingEngagementRequest extends EngagementRequest {
    Operator getOperator();
    void accept(@Nullable String contextUrl, Consumer<GliaException> callback);
    void decline(Consumer<GliaException> callback);

    @Deprecated(since = "0.24.5", forRemoval = true)
    default void accept(VisitorContext context, Consumer<GliaException> callback) {
        this.accept((String) null, callback);
    }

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
