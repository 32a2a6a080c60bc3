/*
 * Common contract for a pending engagement request, incoming or outgoing: its id, an optional
 * outcome, and handler registration keyed by typed events, with Runnable overloads for Void-typed
 * events.
 */
package com.zenrolix.androidsdk;

import com.zenrolix.EngagementRequestOutcomeEvent;
import com.zenrolix.RuntimeAnnotation;

import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.annotations.SerializedName;

public interface EngagementRequest {
    String getId();
    Optional<Outcome> getOutcome();

    <T> void on(EngagementRequestEvent<T> event, Consumer<T> handler);
    void on(EngagementRequestEvent<? super Void> event, Runnable handler);
    <T> void off(EngagementRequestEvent<T> event, Consumer<T> handler);
    void off(EngagementRequestEvent<? super Void> event, Runnable handler);

    interface EngagementRequestEvent<T> {
        String getName();
        Class getType();
    }

    /**
     * OUTCOME is the shared key for registering outcome handlers with on and off.
     */
    final class Events {
        public static final EngagementRequestOutcomeEvent OUTCOME = new EngagementRequestOutcomeEvent();
    }

    /**
     * Gson maps each wire string, such as "visitor_cancel", to its constant. UNKNOWN has no wire
     * name and carries RuntimeAnnotation instead.
     */
    enum Outcome {
        @SerializedName("rejected") REJECTED,
        @SerializedName("accepted") ACCEPTED,
        @SerializedName("visitor_cancel") VISITOR_CANCELED,
        @SerializedName("operator_cancel") OPERATOR_CANCELED,
        @SerializedName("timed_out") TIMEOUT,
        @SerializedName("operator_left") OPERATOR_LEFT,
        @SerializedName("visitor_left") VISITOR_LEFT,
        @RuntimeAnnotation
        UNKNOWN
    }
}
