/*
 * Stand-in for Fotoapparat's io.fotoapparat.parameter.LensPosition (camera library served by no
 * registry): which camera of the device.
 */
package io.fotoapparat.parameter;

public enum LensPosition {
    Back
}
