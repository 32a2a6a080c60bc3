// Stands in for the engagement platform's Phoenix channel sockets (serializer vsn 2.0.0: each frame
// is [join_ref, ref, topic, event, payload]): the visitor's pub-sub socket (/notifications/websocket,
// channels site_visitor:<visitor>, visitor_volatile:<visitor>, visitor_state:<visitor>) and the
// engagement signalling socket (/signaling/websocket, channel engagement:<engagement>). Part of the
// stand-in engagement server (EngagementServer).
package standin.engage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Decodes each text frame as a five-element Phoenix array, answers heartbeats, joins and leaves
 * itself, passes join checks and other events to Engage and answers each with a phx_reply; send()
 * delivers only on topics the client has joined.
 */
final class PhoenixSocket extends WebSocketListener {
    private final Engage engage;
    final Engage.Visitor visitor;
    final String path;
    private WebSocket socket;
    /** Joined topics, each with how many channels the client joined to it. */
    private final Map<String, Integer> topics = new HashMap<>();

    PhoenixSocket(Engage engage, Engage.Visitor visitor, String path) {
        this.engage = engage;
        this.visitor = visitor;
        this.path = path;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        engage.opened(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonArray frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            EngagementServer.log("websocket: not a Phoenix frame: " + text);
            return;
        }
        JsonElement joinRef = frame.get(0);
        JsonElement ref = frame.get(1);
        String topic = frame.get(2).getAsString();
        String event = frame.get(3).getAsString();
        JsonObject payload = frame.get(4).isJsonObject() ? frame.get(4).getAsJsonObject() : new JsonObject();
        switch (event) {
            case "heartbeat":
                reply(joinRef, ref, topic, "ok", new JsonObject());
                break;
            case "phx_join": {
                String reason = engage.mayJoin(this, topic, payload);
                if (reason != null) {
                    reply(joinRef, ref, topic, "error", Engage.obj("reason", reason));
                    return;
                }
                synchronized (topics) {
                    // A repeated join of one topic only raises its count, and the topic stays
                    // joined until as many phx_leave frames arrive; a Phoenix server instead
                    // closes the existing channel and joins anew.
                    topics.merge(topic, 1, Integer::sum);
                }
                reply(joinRef, ref, topic, "ok", new JsonObject());
                engage.joined(this, topic);
                break;
            }
            case "phx_leave":
                synchronized (topics) {
                    topics.computeIfPresent(topic, (t, n) -> n > 1 ? n - 1 : null);
                }
                reply(joinRef, ref, topic, "ok", new JsonObject());
                break;
            default:
                if (!joined(topic)) {
                    reply(joinRef, ref, topic, "error", Engage.obj("reason", "unmatched topic"));
                    return;
                }
                JsonObject answer = engage.pushed(this, topic, event, payload);
                if (answer == null) {
                    reply(joinRef, ref, topic, "error", Engage.obj("reason", "unknown event " + event));
                } else {
                    reply(joinRef, ref, topic, "ok", answer);
                }
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        engage.closed(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        engage.closed(this);
    }

    boolean joined(String topic) {
        synchronized (topics) {
            return topics.containsKey(topic);
        }
    }

    /** A server event on a channel the client joined. */
    void send(String topic, String event, JsonObject payload) {
        if (joined(topic)) frame(JsonNull.INSTANCE, JsonNull.INSTANCE, topic, event, payload);
    }

    void close() {
        if (socket != null) socket.close(1001, "server stopping");
    }

    private void reply(JsonElement joinRef, JsonElement ref, String topic, String status, JsonObject response) {
        frame(joinRef, ref, topic, "phx_reply", Engage.obj("status", status, "response", response));
    }

    private void frame(JsonElement joinRef, JsonElement ref, String topic, String event, JsonObject payload) {
        JsonArray frame = new JsonArray();
        frame.add(joinRef);
        frame.add(ref);
        frame.add(topic);
        frame.add(event);
        frame.add(payload);
        if (socket != null) socket.send(EngagementServer.GSON.toJson(frame));
    }
}
