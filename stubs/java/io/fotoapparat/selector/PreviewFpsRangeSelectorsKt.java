/*
 * Stand-in for Fotoapparat's io.fotoapparat.selector.PreviewFpsRangeSelectorsKt (camera library
 * served by no registry).
 */
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FpsRange;
import kotlin.jvm.functions.Function1;

public final class PreviewFpsRangeSelectorsKt {
    private PreviewFpsRangeSelectorsKt() {
    }

    /** The range with the highest maximum; between equal maxima, the higher minimum. */
    public static Function1<Iterable<FpsRange>, FpsRange> highestFps() {
        return available -> SelectorsKt.highest(available, (a, b) -> a.max != b.max ? Integer.compare(a.max, b.max) : Integer.compare(a.min, b.min));
    }
}
