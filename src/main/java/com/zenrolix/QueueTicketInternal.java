/*
 * Queue ticket bound from JSON by Gson, holding an id, a site id and a state, with value-based
 * equality over all three.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.queuing.QueueTicket;

import java.util.Objects;
import com.google.gson.annotations.SerializedName;

public class QueueTicketInternal {
    @SerializedName("id")
    private String id;
    @SerializedName("site_id")
    private String siteId;
    @SerializedName("state")
    private QueueTicket.State state;

    public QueueTicketInternal(@NonNull String id, @NonNull String siteId, @NonNull QueueTicket.State state) {
        this.id = id;
        this.siteId = siteId;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public QueueTicket.State getState() {
        return state;
    }

    public boolean isQueued() {
        // True only for REQUEST_SENT and ENQUEUED; any other state, including null when the JSON
        // had no state, gives false.
        return state == QueueTicket.State.REQUEST_SENT || state == QueueTicket.State.ENQUEUED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance never equals a subclass instance; fields are
        // compared null-safely, consistent with hashCode.
        if (o == null || getClass() != o.getClass()) return false;
        QueueTicketInternal that = (QueueTicketInternal) o;
        return Objects.equals(id, that.id) && Objects.equals(siteId, that.siteId) && state == that.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, siteId, state);
    }
}
