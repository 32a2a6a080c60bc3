/*
 * Stand-in for Fotoapparat's io.fotoapparat.parameter.FocusMode (camera library served by no
 * registry): the focus modes its selectors ask for.
 */
package io.fotoapparat.parameter;

public enum FocusMode {
    Auto,
    ContinuousFocusPicture,
    Fixed
}
