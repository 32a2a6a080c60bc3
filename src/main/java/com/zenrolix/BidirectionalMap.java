/*
 * Keeps two ListMultiMap indexes in step, keyToValue from V to T and valueToKey from T to V, so
 * lookups work in both directions. Writes and the V-side lookup are synchronized on the instance,
 * and putAllReversed and remove call the private helpers while already holding that lock.
 */
package com.zenrolix;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class BidirectionalMap<V, T> {
    ListMultiMap<V, T> keyToValue = new ListMultiMap<>();
    ListMultiMap<T, V> valueToKey = new ListMultiMap<>();

    public synchronized void put(V value, T key) {
        keyToValue.put(value, key);
        valueToKey.put(key, value);
    }

    private void putReversed(T key, V value) {
        put(value, key);
    }

    private void removeReversed(T key, V value) {
        keyToValue.remove(value, key);
    }

    /**
     * Each element k of keys is stored as a V entry with the single value as its T, in both
     * indexes.
     */
    public synchronized void putAllReversed(Iterable<V> keys, T value) {
        keys.forEach(k -> putReversed(value, k));
    }

    public synchronized Collection<T> getValues(V key) {
        return keyToValue.getValues(key);
    }

    /**
     * Clears the T-side entry first, then walks a snapshot of the V keys rather than the live key
     * set, removing this value under each key.
     */
    public synchronized void remove(T value) {
        valueToKey.removeAll(value);
        copyOfKeys().forEach(k -> removeReversed(value, k));
    }

    public boolean containsKey(V key) {
        if (key == null) {
            return false;
        }
        return keyToValue.containsKey(key);
    }

    public Set<V> keySet(){
        return keyToValue.keySet();
    }

    public boolean isEmpty(){
        return keyToValue.isEmpty() && valueToKey.isEmpty();
    }

    public Set<V> copyOfKeys() {
        return new HashSet<>(keySet());
    }

    @Override
    public synchronized String toString() {
        return BidirectionalMap.class.getSimpleName() + " [keyToValue=" + keyToValue + ", valueToKey=" + valueToKey
                + "]";
    }
}
