/*
 * Wraps another EventEmitter and namespaces each event name as prefix, colon, name before
 * forwarding emit, on and off; with prefix call, an event named ended travels as call:ended.
 */
package com.zenrolix;

import org.json.JSONObject;

public class PrefixedEventEmitter implements EventEmitter {
    private final EventEmitter delegate;
    private final String prefix;

    @Override
    public void emit(String event, JSONObject data) {
        delegate.emit(prefixEvent(event), data);
    }

    @Override
    public void on(String event, EventEmitter.JsonListener listener) {
        delegate.on(prefixEvent(event), listener);
    }

    @Override
    public void off(String event, EventEmitter.JsonListener listener) {
        delegate.off(prefixEvent(event), listener);
    }

    /**
     * Because off prefixes the same way as on, a listener is removed with the same unprefixed name
     * it was added with.
     */
    private String prefixEvent(String event) {
        return prefix + ":" + event;
    }

    public PrefixedEventEmitter(EventEmitter eventEmitter, String prefix) {
        this.delegate = eventEmitter;
        this.prefix = prefix;
    }
}
