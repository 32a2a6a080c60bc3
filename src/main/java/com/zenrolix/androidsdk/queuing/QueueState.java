/*
 * Holds a queue's status and the media types it accepts, both set only in the constructor and read
 * through getters. Gson maps the wire strings to Status constants through SerializedName. The
 * media array is kept and returned as given, with no copy, so callers share one array.
 */
package com.zenrolix.androidsdk.queuing;

import androidx.annotation.NonNull;

import com.zenrolix.RuntimeAnnotation;
import com.zenrolix.androidsdk.Engagement;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class QueueState {

    /**
     * Gson maps "opened" to OPEN, for example; UNKNOWN has no serialized name.
     */
    public enum Status {
        @SerializedName("opened") OPEN,
        @SerializedName("closed") CLOSED,
        @SerializedName("full") FULL,
        @SerializedName("unstaffed") UNSTAFFED,
        @RuntimeAnnotation UNKNOWN
    }

    private Status status;

    private Engagement.MediaType[] medias;

    /**
     * @hide
     */
    public QueueState(Status status, Engagement.MediaType[] medias) {
        this.status = status;
        this.medias = medias;
    }

    /**
     * List of media types applicable to the queue.
     * @return list of applicable media types
     */
    public Engagement.MediaType[] getMedias() {
        return medias;
    }

    /**
     * Status of the queue.
     * @return queue status
     */
    public Status getStatus() {
        return status;
    }

    /**
     * @hide
     */
    @Override
    @NonNull
    public String toString() {
        // Arrays.toString prints the contents, such as [A, B], and prints "null" when the array is
        // null.
        return "QueueState{" +
                "status=" + status +
                ", media=" + Arrays.toString(medias) +
                '}';
    }
}
