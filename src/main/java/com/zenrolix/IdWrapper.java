/*
 * Wraps one string id, serialized as "id", with a hash computed from that id alone.
 */
package com.zenrolix;

import java.util.Objects;
import com.google.gson.annotations.SerializedName;

public class IdWrapper {
    @SerializedName("id")
    private String id;

    public IdWrapper(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
