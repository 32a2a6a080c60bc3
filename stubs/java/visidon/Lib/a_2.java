// Stand-in for the blink library's per-frame result (visidon.Lib, a vendor native library that no
// registry serves; its obfuscated names are kept as the callers use them).
package visidon.Lib;

import android.graphics.Rect;

public class a_2 {

    /** The face, in frame pixels; empty when there is none. */
    public Rect e = new Rect();

    /** How closed the eyes are, 0 (as open as seen) to 100 (closed). */
    public int q = 0;
}
