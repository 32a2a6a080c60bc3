/*
 * Runs face enrolment and nod sign-in through the real screens, feeding the camera synthetic
 * frames. FrontCamera replaces the platform camera shadow and records the camera the app opened
 * last. cameraStarts advances the clock past the capture screen's delay and asserts that a camera
 * was opened. look pushes frames built by frame through that camera's preview callback. The order
 * matters: look needs a camera that cameraStarts has confirmed, and each frame is drained through
 * the main looper before the next one is sent.
 */
package com.alsaro.mobile.authentication;

import static com.alsaro.mobile.authentication.AlternativeSignInTest.until;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.hardware.Camera;

import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = FaceSignInTest.FrontCamera.class)
public class FaceSignInTest {

    /** The platform camera, remembering the one the app opened last. */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        /**
         * Static so the test can reach a camera opened inside the app; the preview callbacks in
         * look are sent to it.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Delegates to the stock shadow and keeps the camera it returns.
            return opened = ShadowCamera.open();
        }

        @Implementation
        protected static Camera open(int id) {
            return opened = ShadowCamera.open(id);
        }
    }

    /**
     * A fixed seed keeps the pixel noise, and so every frame, the same from run to run.
     */
    private final Random noise = new Random(11);

    /**
     * A 320x240 NV21 frame of a front camera mounted at 270 degrees: a lit face (skin oval, eyes
     * with whites and dark pupils, mouth) on a dark background, moved down by dy in the upright picture.
     */
    private byte[] frame(int dy) {
        // The buffer holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: 76800 +
        // 38400 = 115200 bytes.
        int w = 320, h = 240, rx = 65, ry = 86;
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                // u and v are the upright picture's coordinates, with the sensor row as the
                // horizontal axis and the reversed sensor column (w-1-px) as the vertical one.
                // This matches the 270 degree mount. The face centre lands at py=120 and
                // px=159-dy; for example dy=0 gives v=0 at px=159.
                double u = py - 120, v = (w - 1 - px) - 160 - dy;
                // The background colour as RGB, replaced inside the face.
                int[] c = {40, 60, 90};
                // The face is an ellipse with semi-axis rx=65 across and ry=86 along the vertical
                // axis.
                if (sq(u / rx) + sq(v / ry) <= 1) {
                    c = new int[] {225, 175, 145};
                    // The eye centres sit at |u| = 0.45*65 ≈ 29 on either side and at v = -86/4 =
                    // -21.5, above the face centre; ex and ey are offsets from the nearer eye.
                    double ex = Math.abs(u) - rx * 0.45, ey = v + ry / 4.0;
                    // Each eye is a 13 by 6 ellipse. Within sqrt(20) ≈ 4.5 of its centre it is a
                    // dark pupil; the rest is white.
                    if (sq(ex / 13) + sq(ey / 6) <= 1) {
                        c = sq(ex) + sq(ey) <= 20 ? new int[] {30, 20, 20} : new int[] {245, 245, 245};
                    } else if (Math.abs(u) < rx / 3.0 && Math.abs(v - ry * 0.47) < 3) {
                        c = new int[] {150, 60, 60};
                    }
                }
                // Luma uses the BT.601 weights plus Gaussian noise with standard deviation 4. For
                // example, the background (40,60,90) gives 11.96+35.22+10.26 = 57.44 before noise.
                nv21[py * w + px] = clip(0.299 * c[0] + 0.587 * c[1] + 0.114 * c[2] + noise.nextGaussian() * 4);
                // Chroma is taken once per 2x2 block at its top-left pixel. Because px is even,
                // the index w*h + (py/2)*w + px points at that block's pair in the chroma row.
                // NV21 puts V first, so the first byte is the red difference and the next is the
                // blue difference.
                if ((py & 1) == 0 && (px & 1) == 0) {
                    int i = w * h + (py / 2) * w + px;
                    nv21[i] = clip(0.5 * c[0] - 0.4187 * c[1] - 0.0813 * c[2] + 128);
                    nv21[i + 1] = clip(-0.1687 * c[0] - 0.3313 * c[1] + 0.5 * c[2] + 128);
                }
            }
        }
        return nv21;
    }

    private static double sq(double x) {
        return x * x;
    }

    /**
     * Rounds, then clamps to 0..255 before the cast. Values above 127 therefore become negative
     * bytes, which is how unsigned pixel data sits in a Java byte.
     */
    private static byte clip(double value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** Waits out the capture screen's half-second pause before it opens the camera. */
    private static void cameraStarts(AppDriver app) {
        // Cleared first so the check below passes only for a camera opened during this wait.
        FrontCamera.opened = null;
        // Advancing one second clears the half-second pause with room to spare.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.settle();
        assertTrue(FrontCamera.opened != null);
    }

    /** The face in front of the camera, one preview frame per offset. */
    private void look(AppDriver app, int... offsets) {
        // Each offset becomes one frame. Draining the main looper after each frame lets the app
        // handle it before the next arrives, and an offset of 0 is the unshifted face.
        for (int dy : offsets) {
            ((ShadowCamera) Shadows.shadowOf(FrontCamera.opened)).invokePreviewCallback(frame(dy));
            ShadowLooper.idleMainLooper();
        }
        app.settle();
    }

    /**
     * Job 15: alice sets up face sign-in from the selector's face page (password sign-in, biometric
     * agreement, 100 good camera frames, the preview accepted and enrolled by the server), chooses
     * nod in Sign-in Options, is signed out by the idle timeout, and signs in by nodding.
     */
    @Test
    public void setsUpFaceThenSignsInWithANod() {
        // The camera permission is granted up front so the capture screen can open the camera
        // without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Accounts");
            app.tap("faceBtn");
            assertTrue(app.shows("Sign in by looking at your phone."));
            app.tap("fragment_daon_enrollment_button_enroll");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            assertTrue(until(app, () -> app.shows("Look at the camera to set up face sign in.")));
            app.tap("btn_next");
            assertTrue(until(app, () -> app.shows("checkbox_fragment_daon_eula")));
            app.tap("checkbox_fragment_daon_eula");
            app.tap("btn_fragment_daon_eula_continue");
            cameraStarts(app);
            app.tap("action_cancel_tips");
            // new int[120] holds 120 zero offsets, so the same still face is sent 120 times, more
            // than the 100 good frames that setup needs.
            look(app, new int[120]);
            app.tap("Continue");
            assertTrue(until(app, () -> app.shows("Face sign in is set up.")));
            assertTrue(ServerConsole.printed("member 100234 enrolled [face]"));
            app.tap("OK");

            app.signIn("alice", "Harbor!2024");
            assertTrue(until(app, () -> app.screen() instanceof FragAccountsLanding));
            app.tap("More").tap("Sign-in Options").tap("Face").tap("head_movement_option_1");
            // Ten minutes on the idle clock trigger the idle sign-out, so the following face
            // sign-in starts from a signed-out app.
            ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
            app.settle();

            app.dismissDialogs();
            app.tap("Accounts");
            app.tap("faceBtn");
            app.tap("Verify Face");
            cameraStarts(app);
            // Ten still frames bring up the nod prompt. The offsets below then move the face down
            // by up to 32 and back to 0, which is the nod.
            look(app, new int[10]);
            assertTrue(app.shows("Nod your head"));
            look(app, 8, 16, 24, 32, 24, 16, 8, 0, 0);
            assertTrue(until(app, () -> app.screen() instanceof FragAccountsLanding && app.shows("Alice")));
            assertTrue(ServerConsole.printed("member 100234 signed in (Face)"));
        }
    }
}
