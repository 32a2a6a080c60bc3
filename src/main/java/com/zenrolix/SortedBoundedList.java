/*
 * Keeps distinct Comparable items in ascending order, holding at most capacity entries. add places
 * each item by scanning back from the end and evicts from the front, where the lowest item sits;
 * takeFirst drains from the front, and removeLessThan trims the low end. Its own add, addAll,
 * takeFirst, removeLessThan, clear, isEmpty and size are synchronized.
 */
package com.zenrolix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SortedBoundedList extends ArrayList {
    /**
     * Must be at least 1: with 0 the eviction loop in add calls remove(0) on an empty list and
     * throws.
     */
    private final int capacity;

    public SortedBoundedList(int capacity) {
        super();
        this.capacity = capacity;
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    /**
     * Routes to the ordered add, so an element that is not Comparable throws ClassCastException.
     */
    @Override
    public boolean add(Object object) {
        return add((Comparable) object);
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        throw new IllegalStateException("method not supported");
    }

    @Override
    public void add(int index, Object value) {
        // Indexed insertion is refused because the position comes from the ordering; this call
        // ends in the throwing overload.
        add(index, (Comparable) value);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    public void add(int index, Comparable value) {
        throw new IllegalStateException("method not supported");
    }

    /**
     * Returns false for null or for a value already present by equals. Example with capacity 2:
     * adding 1 to [3,5] evicts 3, leaving [5], then scans back past 5 and inserts at 0, giving
     * [1,5], so the new value is kept even when it is the smallest.
     */
    public synchronized boolean add(Comparable value) {
        if (value == null) {
            return false;
        } else if (super.contains(value)) {
            return false;
        } else {
            while (super.size() >= this.capacity) {
                super.remove(0);
            }

            int position = super.size();

            // The scan stops at an equal element, because only a strictly smaller comparison moves
            // it back, so an item that compares equal but is not equal goes after the existing
            // one.
            while (position > 0 && value.compareTo(get(position - 1)) < 0) {
                --position;
            }

            super.add(position, value);
            return true;
        }
    }

    @Override
    public synchronized boolean addAll(Collection collection) {
        boolean result = false;

        Object object;
        // add is evaluated before "|| result", so every element is attempted even after an earlier
        // success; the result is true if any element was added.
        for(Iterator iterator = collection.iterator(); iterator.hasNext(); result = this.add((Comparable)object) || result) {
            object = iterator.next();
        }

        return result;
    }

    public synchronized List takeFirst(int amount) {
        if (amount < 0) {
            throw new IllegalStateException("Cant return list with negative size");
        } else {
            // Clamps to the current size, so asking for 5 from 3 items returns 3 and leaves the
            // list empty.
            int listSize = Math.min(amount, super.size());
            List c = new ArrayList(listSize);

            for(int i = 0; i < listSize; ++i) {
                c.add((Comparable) super.get(0));
                super.remove(0);
            }

            return c;
        }
    }

    public synchronized void removeLessThan(Comparable comparable) {
        if (comparable != null) {
            // Stops at the first item that is not smaller: [2,4,7] with 5 becomes [7]; a null
            // bound removes nothing.
            while(!super.isEmpty() && ((Comparable) super.get(0)).compareTo(comparable) < 0) {
                super.remove(0);
            }
        }

    }

}
