package com.qualevik.face.maskdetector;

/**
 * Box given by its two corners; -1 when unset.
 */

public class DetectorBox {

    public int x1;
    public int y1;
    public int x2;
    public int y2;

    /**
     * All corners start at -1 to mark the box as unset.
     */
    public DetectorBox() {
        x1 = -1;
        y1 = -1;
        x2 = -1;
        y2 = -1;
    }
}
