package com.zenrolix.androidsdk.queuing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Engagement;

/**
 * All fields are final and the state object is built in the constructor from status and media, so
 * getState never returns null.
 */
public class Queue {

    private final String id;

    private final String name;

    /**
     * This is boxed and may be null, so check for null before unboxing.
     */
    private final Boolean isDefault;

    private final QueueState state;


    /**
     * @hide
     */
    public Queue(String id, String name, QueueState.Status status, Engagement.MediaType[] media, Boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.state = new QueueState(status, media);
    }

    /**
     * @return The id of queue.
     */
    public String getId() {
        return id;
    }

    /**
     * @return The name of queue.
     */
    public String getName() {
        return name;
    }

    /**
     * @return The set of properties related to the queue.
     */
    @NonNull
    public QueueState getState() {
        return state;
    }

    /**
     * @return Whether queue is a default queue in a site.
     */
    @Nullable
    public Boolean isDefault() {
        return isDefault;
    }

    /**
     * @hide
     */
    @Override
    @NonNull
    public String toString() {
        return "Queue{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isDefault=" + isDefault +
                ", state=" + state +
                '}';
    }
}
