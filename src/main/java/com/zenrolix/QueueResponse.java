package com.zenrolix;

import com.zenrolix.androidsdk.queuing.Queue;

public class QueueResponse {

    /**
     * Stays null unless the "queues" field is populated.
     */
    @l3.c_2("queues")
    private Queue[] queues;

    public Queue[] getQueues() {
        return queues;
    }
}
