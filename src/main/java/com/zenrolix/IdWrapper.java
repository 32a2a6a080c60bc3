package com.zenrolix;

import java.util.Objects;

/**
 * Holds a single id. Objects.hash on a null id returns 31 rather than throwing.
 */
public class IdWrapper {
    @l3.c_2("id")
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
