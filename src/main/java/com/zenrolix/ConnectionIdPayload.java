package com.zenrolix;

public class ConnectionIdPayload {

    @l3.c_2("connectionId")
    private Double connectionId;

    /**
     * MedraSessionManager widens its int session ids to double here.
     */
    public ConnectionIdPayload(Double connectionId) {
        this.connectionId = connectionId;
    }

    public Double getConnectionId() {
        return connectionId;
    }

}
