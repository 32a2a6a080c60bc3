/*
 * Stand-in for Fotoapparat's io.fotoapparat.parameter.FpsRange (camera library served by no
 * registry): a preview frame-rate range in frames per second.
 */
package io.fotoapparat.parameter;

public final class FpsRange {
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
