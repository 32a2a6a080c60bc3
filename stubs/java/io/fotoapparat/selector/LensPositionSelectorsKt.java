/*
 * Stand-in for Fotoapparat's io.fotoapparat.selector.LensPositionSelectorsKt (camera library
 * served by no registry).
 */
package io.fotoapparat.selector;

import io.fotoapparat.parameter.LensPosition;
import kotlin.jvm.functions.Function1;

public final class LensPositionSelectorsKt {
    private LensPositionSelectorsKt() {
    }

    public static Function1<Iterable<LensPosition>, LensPosition> back() {
        return SelectorsKt.single(LensPosition.Back);
    }
}
