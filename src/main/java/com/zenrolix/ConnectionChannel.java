/*
 * emit and sendNumber wrap each payload together with channelId and send it on the shared
 * transport. on wraps the caller's listener in a filter that drops messages tagged with another id
 * and unwraps the rest. It keeps each original/wrapper pair per event name, so off can unregister
 * the exact wrapper from the transport. The advance methods derive further channels on the same
 * transport from this channel's ids.
 */
package com.zenrolix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.util.Pair;

/**
 * Maps messages of several logical channels onto one
 * transport by tagging each message with a connection id.
 */
public class ConnectionChannel implements EventEmitter {

    private final EventEmitter transport;

    /**
     * Maps an event name to a list of Pair(original listener, transport wrapper), and is guarded
     * by the synchronized on and off.
     */
    Map listeners = new HashMap<>();

    private final double localId;

    private final double remoteId;

    private final double channelId;


        public ConnectionChannel(EventEmitter transport, Double localId, Double remoteId) {
            this.transport = transport;

            this.localId = localId;
            this.remoteId = remoteId;
            // Ids 1 and 2 give the tag 3; both ids are unboxed here, so a null id throws.
            this.channelId = localId + remoteId;
        }


    @Override
    public void emit(String eventName, JSONObject message) {
        try {
            // If building the envelope throws, the error is logged and nothing is sent.
            transport.emit(eventName, new JSONObject()
                    .put("connectionId", channelId)
                    .put("message", message)
            );
        } catch (JSONException errGenerating) {
            Logger2.error("Glia:ConnectionChannel","Failed to build JSON message", errGenerating);
        }
    }

    @Override
    public synchronized void off(String eventName, JsonListener messageListener) {

        List l = (List) listeners.get(eventName);
        if (l == null) return;

        // Removes only the first pair whose listener is the very same object, so a listener added
        // twice needs two off calls.
        findListener(l, messageListener).ifPresent((li) -> removeListener(l, eventName, (Pair) li));

        if (l.isEmpty()) {
            listeners.remove(eventName);
        }
    }

    public void sendNumber(String eventName, Double number) {
        try {
            transport.emit(eventName, new JSONObject()
                    .put("connectionId", channelId)
                    .put("message", number)
            );
        } catch (JSONException errGenerating) {
            Logger2.error("Glia:ConnectionChannel","Failed to build JSON message", errGenerating);
        }
    }

    /**
     * From ids 1 and 2 (tag 3), advance(11) gives local 14 and remote 16, so the new tag is 30.
     */
    public ConnectionChannel advance(double at) {
        return new ConnectionChannel(transport, channelId + at, channelId + remoteId + at);
    }

    private void deliverMessage(JsonListener listener, JSONObject msg) {
        // A missing or non-numeric connectionId yields NaN, which equals nothing, so such messages
        // are dropped.
        if (msg.optDouble("connectionId") != channelId) return;
        // A payload that is not a JSON object, such as a number from sendNumber, reaches the
        // listener as null.
        listener.onMessage(msg.optJSONObject("message"));
    }

    @Override
    public synchronized void on(String eventName, JsonListener listener) {
        if (!listeners.containsKey(eventName)) {
            listeners.put(eventName, new ArrayList<>());
        }

        JsonListener mapped = message -> {
            deliverMessage(listener, message);
        };

        List l = (List) listeners.get(eventName);

        l.add(Pair.create(listener, mapped));
        transport.on(eventName, mapped);
    }



    /**
     * From ids 1 and 2 (tag 3), advanceLocal(11) gives local 15 and remote 14, so the new tag is
     * 29.
     */
    public ConnectionChannel advanceLocal(double at) {
        return new ConnectionChannel(transport, localId + channelId + at, channelId + at);
    }

    private Optional findListener(List l, JsonListener ml) {
        return l.stream().filter((e) -> matches(ml, (Pair) e)).findFirst();
    }

    private static boolean matches(JsonListener ml, Pair del) {
        return del.first == ml;
    }

    private void removeListener(List l, String eventName, Pair del) {
        l.remove(del);
        transport.off(eventName, (JsonListener) del.second);
    }

    @Override
    public String toString() {
        return "ConnectionChannel{" +
                "localId=" + localId +
                ", remoteId=" + remoteId +
                ", id=" + channelId  +
                '}';
    }
}
