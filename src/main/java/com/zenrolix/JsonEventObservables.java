/*
 * Adapts a listener-based EventEmitter into an RxJava Observable of JSON objects for one event
 * name. Each subscription registers its own listener and emits an empty JSONObject in place of a
 * null payload. When the subscription is disposed, that same listener is removed.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import org.json.JSONObject;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class JsonEventObservables {

    @NonNull
    public static Observable<JSONObject> create(@NonNull EventEmitter emitter, @NonNull String event) {
        return Observable.create(observableEmitter -> subscribe(emitter, event, observableEmitter));
    }

    private static void subscribe(@NonNull EventEmitter emitter, @NonNull String event, ObservableEmitter<JSONObject> observableEmitter) {
        // The listener is kept in a variable so that the same instance can be passed to off() when
        // the subscription is disposed.
        final EventEmitter.JsonListener listener = object -> emitValue(observableEmitter, object);
        emitter.on(event, listener);
        observableEmitter.setCancellable(() -> attachListener(emitter, event, listener));
    }

    private static void emitValue(ObservableEmitter<JSONObject> observableEmitter, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        observableEmitter.onNext(object);
    }

    private static void attachListener(@NonNull EventEmitter emitter, @NonNull String event, EventEmitter.JsonListener listener) {
        emitter.off(event, listener);
    }
}
