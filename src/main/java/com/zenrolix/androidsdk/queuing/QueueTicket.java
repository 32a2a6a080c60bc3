package com.zenrolix.androidsdk.queuing;

import androidx.annotation.NonNull;

import com.zenrolix.QueueManager;
import com.zenrolix.RuntimeAnnotation;
import com.zenrolix.androidsdk.GliaException;

import java.util.function.Consumer;

import serialization.JsonName;

public class QueueTicket {

    /**
     * Wire values map through JsonName; for example, "request_sent" maps to REQUEST_SENT. UNKNOWN
     * has no wire name.
     */
    public enum State {
        @JsonName("enqueued") ENQUEUED,
        @JsonName("request_sent") REQUEST_SENT,
        @JsonName("canceled") CANCELED,
        @JsonName("finished") FINISHED,
        @JsonName("failed") FAILED,
        @JsonName("unstaffed") UNSTAFFED,
        @RuntimeAnnotation UNKNOWN
    }

    private final String id;

    private State state;

    private final QueueManager canceler;

    /**
     * Cancels the ticket.
     */
    public void cancel() {
        // Cancels without a completion callback. The null is handed on to the manager as is.
        cancel(null);
    }

    /**
     * Cancel the ticket.
     * @param onComplete called when the request has completed to notify on success or failure
     */
    public void cancel(@NonNull Consumer<GliaException> onComplete) {
        // The ticket itself is handed to the manager, which does the cancellation. This object's
        // state field is not changed here.
        canceler.cancelTicket(this, onComplete);
    }

    /**
     * @hide
     */
    public QueueTicket(String id, State state, QueueManager canceler) {
        this.id = id;
        this.canceler = canceler;
        this.state = state;
    }

    /**
     * @return The id of ticket.
     */
    public String getId() {
        return id;
    }

    /**
     * @return Current state of the ticket.
     */
    public State getState() {
        return state;
    }

    /**
     * @hide
     */
    @Override
    @NonNull
    public String toString() {
        return "QueueTicket{" +
                "id='" + id + '\'' +
                ", state=" + state +
                '}';
    }

}
