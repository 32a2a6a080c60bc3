/*
 * Event payload carrying one numeric id, serialized by Gson under the key "id".
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class IdPayload extends JsonConvertibleEvent {
    @SerializedName("id")
    private Double idValue;

    public IdPayload(Double idValue) {
        this.idValue = idValue;
    }
}
