package com.zenrolix.androidsdk;

import com.zenrolix.EngagementRequestOutcomeEvent;
import com.zenrolix.RuntimeAnnotation;

import java.util.Optional;
import java.util.function.Consumer;

import l3.c_2;

public interface EngagementRequest {
    String getId();
    /**
     * May be empty. A present value is one of Outcome.
     */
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
     * Static key for subscribing to the outcome through on and off.
     */
    final class Events {
        public static final EngagementRequestOutcomeEvent OUTCOME = new EngagementRequestOutcomeEvent();
    }

    /**
     * Each outcome except UNKNOWN carries a lowercase snake_case name. For example,
     * VISITOR_CANCELED is "visitor_cancel" and TIMEOUT is "timed_out".
     */
    enum Outcome {
        @c_2("rejected") REJECTED,
        @c_2("accepted") ACCEPTED,
        @c_2("visitor_cancel") VISITOR_CANCELED,
        @c_2("operator_cancel") OPERATOR_CANCELED,
        @c_2("timed_out") TIMEOUT,
        @c_2("operator_left") OPERATOR_LEFT,
        @c_2("visitor_left") VISITOR_LEFT,
        @RuntimeAnnotation
        UNKNOWN
    }
}
