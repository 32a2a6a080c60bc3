/*
 * Contract for an event bus keyed by name that carries JSONObject payloads; listeners are added
 * with on and removed with off.
 */
package com.zenrolix;

import org.json.JSONObject;

public interface EventEmitter {
    void on(String eventName, JsonListener listener);
    void emit(String name, JSONObject data);
    void off(String name, JsonListener listener);
    /**
     * By default builds the JSON right away and emits it; an implementation may override this to
     * delay or skip the supplier call.
     */
    default void emitLazy(String name, JsonSupplier supplier) {
        emit(name, supplier.get());
    }

    interface JsonListener {
        void onMessage(JSONObject json);
    }

    interface JsonSupplier {
        JSONObject get();
    }

}
