/*
 * Maps each key to a list of values and counts all values across keys in size. Duplicates are
 * kept, so put(a,1), put(a,1), put(b,2) leaves size at 3 with a mapped to [1, 1].
 */
package com.zenrolix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import androidx.collection.ArrayMap;

public class ListMultiMap<K, V> {
    private final ArrayMap<K, List<V>> map;
    /**
     * Total value count, kept in step by put, remove and removeAll rather than summed on demand.
     */
    private transient int size;

    public ListMultiMap() {
        this.map = new ArrayMap();
    }

    public boolean containsKey(Object key) {
        return this.map.containsKey(key);
    }

    public boolean put(K key, V value) {
        List<V> list = this.map.get(key);
        if (list == null) {
            list = this.newList();
            // A new key is stored only after its first value is added, so put never leaves an
            // empty list behind.
            if (list.add(value)) {
                ++size;
                this.map.put(key, list);
                return true;
            } else {
                throw new AssertionError("New List violated the List spec");
            }
        } else if (list.add(value)) {
            ++size;
            return true;
        } else {
            return false;
        }
    }

    public boolean remove(Object key, Object value) {
        List<V> values = this.map.get(key);
        // A list emptied by remove stays mapped, so containsKey and keySet still include that key.
        boolean removed = values != null && values.remove(value);
        if (removed) {
            --size;
        }

        return removed;
    }

    /**
     * Returns null for an absent key; otherwise returns the removed list and subtracts its length
     * from size.
     */
    public List<V> removeAll(Object key) {
        List<V> values = this.map.remove(key);
        if (values != null) {
            this.size -= values.size();
        }

        return values;
    }

    public int size() {
        return this.size;
    }

    public Set<K> keySet() {
        return this.map.keySet();
    }

    public List<V> getValues(Object key) {
        List<V> list = this.map.get(key);
        // Returns a read-only view of the stored list, or an empty list when the key is absent or
        // has no values.
        return list != null && !list.isEmpty() ? Collections.unmodifiableList(list) : Collections.emptyList();
    }

    public boolean isEmpty() {
        return this.size() == 0;
    }

    /**
     * Package-private factory for each key's list.
     */
    List<V> newList() {
        return new ArrayList();
    }
}
