package com.zenrolix;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Turns EventEmitter JSON events into an observable for one event name.
 */
public class JsonEventObservables {

    @NonNull
    public static U3.s_2<JSONObject> create(@NonNull EventEmitter emitter, @NonNull String event) {
        return U3.s_2.create(observableEmitter -> subscribe(emitter, event, observableEmitter));
    }

    private static void subscribe(@NonNull EventEmitter emitter, @NonNull String event, U3.u_2<JSONObject> observableEmitter) {
        // Each subscription gets its own listener instance.
        final EventEmitter.JsonListener listener = object -> emitValue(observableEmitter, object);
        emitter.off(event, listener);
        observableEmitter.a(() -> attachListener(emitter, event, listener));
    }

    private static void emitValue(U3.u_2<JSONObject> observableEmitter, JSONObject object) {
        // RxJava refuses null items, so a null event payload is sent as an empty JSONObject.
        if (object == null) {
            object = new JSONObject();
        }
        observableEmitter.onNext(object);
    }

    private static void attachListener(@NonNull EventEmitter emitter, @NonNull String event, EventEmitter.JsonListener listener) {
        emitter.on(event, listener);
    }
}
