/*
 * Contract for a realtime channel: subscribe to named events as JSON observables, emit payloads,
 * leave the channel with an error callback, and register a leave handler.
 */
package com.zenrolix;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RealtimeClient {

    Observable<JSONObject> subscribe(String event);

    Observable<JSONObject> subscribe(String event, boolean clearExisting);

    void emit(String event, JSONObject payload);

    void emit(String event, JSONObject header, JSONArray response);

    void leave(Consumer<Throwable> listener);

    void setOnLeave(Function0<Unit> handler);

}
