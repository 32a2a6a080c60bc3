package com.zenrolix;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event-name client. subscribe gives a stream per event, and emit sends a payload, or a header
 * plus an array.
 */
public interface RealtimeClient {

    U3.s_2 subscribe(String event);

    U3.s_2 subscribe(String event, boolean clearExisting);

    void emit(String event, JSONObject payload);

    void emit(String event, JSONObject header, JSONArray response);

    void setListener(Consumer listener);

    void setHandler(s4.a_2 handler);

}
