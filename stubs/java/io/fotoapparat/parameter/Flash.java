/*
 * Stand-in for Fotoapparat's io.fotoapparat.parameter.Flash (camera library served by no
 * registry): flash modes. The stand-in camera has no flash, so Off is its only mode.
 */
package io.fotoapparat.parameter;

public enum Flash {
    Off
}
