/*
 * Single-method callback that receives a result and a GliaException together.
 */
package com.zenrolix.androidsdk;

@FunctionalInterface
public interface RequestCallback<T> {
    void onResult(T result, GliaException exception);
}
