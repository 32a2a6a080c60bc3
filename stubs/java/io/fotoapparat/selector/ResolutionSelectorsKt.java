/*
 * Stand-in for Fotoapparat's io.fotoapparat.selector.ResolutionSelectorsKt (camera library served
 * by no registry).
 */
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

public final class ResolutionSelectorsKt {
    private ResolutionSelectorsKt() {
    }

    /** The resolution with the most pixels. */
    public static Function1<Iterable<Resolution>, Resolution> highestResolution() {
        return available -> SelectorsKt.highest(available, (a, b) -> Integer.compare(a.getArea(), b.getArea()));
    }
}
