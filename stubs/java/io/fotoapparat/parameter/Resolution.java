/*
 * Stand-in for Fotoapparat's io.fotoapparat.parameter.Resolution (camera library served by no
 * registry): a picture size in pixels.
 */
package io.fotoapparat.parameter;

public final class Resolution {
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getArea() {
        return width * height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Resolution && ((Resolution) o).width == width && ((Resolution) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
