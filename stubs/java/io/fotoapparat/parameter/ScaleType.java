/*
 * Stand-in for Fotoapparat's io.fotoapparat.parameter.ScaleType (camera library served by no
 * registry): how the preview fills the CameraView.
 */
package io.fotoapparat.parameter;

public enum ScaleType {
    /** Fills the view, cropping what overflows. */
    CenterCrop,
    /** Fits inside the view, leaving bars. */
    CenterInside
}
