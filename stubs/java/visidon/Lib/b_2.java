// Stand-in for the blink library's set-up parameters (visidon.Lib, a vendor native library that no
// registry serves; its obfuscated names are kept as the callers use them).
package visidon.Lib;

import android.content.Context;

public class b_2 {

    /** Frame width in pixels. */
    public int b;
    /** Frame height in pixels. */
    public int c;
    /** Video frames or still images. */
    public VerificationAPI.a_2 e = VerificationAPI.a_2.VIDEO;
    /** Detection accuracy. */
    public VerificationAPI.f_2 f = VerificationAPI.f_2.MEDIUM;
    /** How closely the face is followed from frame to frame. */
    public VerificationAPI.d_2 g = VerificationAPI.d_2.OFF;

    public b_2(Context context) {
    }
}
