/*
 * Stand-in for Fotoapparat's io.fotoapparat.selector.FlashSelectorsKt (camera library served by
 * no registry).
 */
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Flash;
import kotlin.jvm.functions.Function1;

public final class FlashSelectorsKt {
    private FlashSelectorsKt() {
    }

    public static Function1<Iterable<Flash>, Flash> off() {
        return SelectorsKt.single(Flash.Off);
    }
}
