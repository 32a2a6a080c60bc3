// Stand-in for the blink library's VerificationAPI (visidon.Lib, a vendor native library that no
// registry serves; its obfuscated names are kept as the callers use them). Set-up needs a licence,
// and this stand-in, like any stand-in for a licence check, always refuses it: the library never
// becomes ready, so no frame is analysed.
package visidon.Lib;

public class VerificationAPI {

    /** Analysis mode. */
    public enum a_2 { VIDEO, STILL }

    /** Outcome of licence and set-up calls. */
    public enum c_2 { OK, INVALID_LICENSE, INVALID_PARAMETERS }

    /** Face following between frames. */
    public enum d_2 { OFF, HIGH }

    /** Detection accuracy. */
    public enum f_2 { MEDIUM }

    /** Checks the licence key: always refused. */
    public static c_2 d(byte[] licenseKey) {
        return c_2.INVALID_LICENSE;
    }

    /** Sets the library up; without a licence it refuses. */
    public static c_2 c(b_2 params) {
        return c_2.INVALID_LICENSE;
    }

    /** Releases the library. */
    public static void e() {
    }

    /** Analyses one frame; unlicensed, it finds no face. */
    public static visidon.Lib.a_2 f(byte[] frame) {
        return new visidon.Lib.a_2();
    }
}
