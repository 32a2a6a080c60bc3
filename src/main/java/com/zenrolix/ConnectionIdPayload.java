/*
 * Gson payload of the medra-ready event carrying one connection id as a Double;
 * MedraSessionManager casts its int session ids into it.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class ConnectionIdPayload {

    @SerializedName("connectionId")
    private Double connectionId;

    public ConnectionIdPayload(Double connectionId) {
        this.connectionId = connectionId;
    }

    public Double getConnectionId() {
        return connectionId;
    }

}
