/*
 * Describes the event that carries a QueueTicket, returning the fixed name "omnicore-queue-ticket"
 * and QueueTicket.class as its payload type.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.queuing.QueueTicket;

/** An {@link Glia.OmnicoreEvent} of
 * {@link #getType()} {@link QueueTicket}
 */

public class OmnicoreQueueTicketEvent implements Glia.OmnicoreEvent<QueueTicket>{
     
    @NonNull
    @Override
    public String getName() {
        return "omnicore-queue-ticket";
    }
    
    @Override
    @NonNull
    public Class<QueueTicket> getType() {
        return QueueTicket.class;
    }
}
