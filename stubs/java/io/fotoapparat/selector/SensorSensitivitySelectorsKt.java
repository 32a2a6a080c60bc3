/*
 * Stand-in for Fotoapparat's io.fotoapparat.selector.SensorSensitivitySelectorsKt (camera library
 * served by no registry). Sensitivities are ISO values.
 */
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SensorSensitivitySelectorsKt {
    private SensorSensitivitySelectorsKt() {
    }

    public static Function1<Iterable<Integer>, Integer> highestSensorSensitivity() {
        return available -> SelectorsKt.highest(available, Integer::compare);
    }
}
