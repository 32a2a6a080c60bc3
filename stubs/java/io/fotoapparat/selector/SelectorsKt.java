/*
 * Stand-in for Fotoapparat's io.fotoapparat.selector.SelectorsKt (camera library served by no
 * registry). A selector picks one of the values a camera offers, or null when none fits.
 */
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SelectorsKt {
    private SelectorsKt() {
    }

    /**
     * The answer of the first selector that picks something.
     */
    @SafeVarargs
    public static <T> Function1<Iterable<T>, T> firstAvailable(Function1<Iterable<T>, T>... selectors) {
        return available -> {
            for (Function1<Iterable<T>, T> selector : selectors) {
                T picked = selector.invoke(available);
                if (picked != null) {
                    return picked;
                }
            }
            return null;
        };
    }

    /** The value if the camera offers it, else null. */
    static <T> Function1<Iterable<T>, T> single(T value) {
        return available -> {
            for (T item : available) {
                if (item.equals(value)) {
                    return item;
                }
            }
            return null;
        };
    }

    /** The largest offered value by the comparator, or null when nothing is offered. */
    static <T> T highest(Iterable<T> available, java.util.Comparator<T> comparator) {
        T best = null;
        for (T item : available) {
            if (best == null || comparator.compare(item, best) > 0) {
                best = item;
            }
        }
        return best;
    }
}
