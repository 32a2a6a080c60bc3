package com.zenrolix.androidsdk.queuing;

import androidx.annotation.NonNull;

import com.zenrolix.QueueManager;
import com.zenrolix.RuntimeAnnotation;
import com.zenrolix.androidsdk.GliaException;

import java.util.function.Consumer;

import com.google.gson.annotations.SerializedName;

public class QueueTicket {

    /**
     * Wire values map through SerializedName; for example, "request_sent" maps to REQUEST_SENT. UNKNOWN
     * has no wire name.
     */
    public enum State {
        @SerializedName("enqueued") ENQUEUED,
        @SerializedName("request_sent") REQUEST_SENT,
        @SerializedName("canceled") CANCELED,
        @SerializedName("finished") FINISHED,
        @SerializedName("failed") FAILED,
        @SerializedName("unstaffed") UNSTAFFED,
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
