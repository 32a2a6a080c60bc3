/*
 * Holds the queue array that Gson reads from the "queues" JSON field.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.queuing.Queue;
import com.google.gson.annotations.SerializedName;

public class QueueResponse {

    @SerializedName("queues")
    private Queue[] queues;

    public Queue[] getQueues() {
        return queues;
    }
}
