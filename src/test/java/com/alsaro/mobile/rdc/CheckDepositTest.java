/*
 * Deposits a check end to end. Camera permission is granted, a generated 640 by 280 JPEG is named
 * in the fotoapparat.picture property for the camera to capture, and ServerConsole begins copying
 * output before AppDriver starts. The test picks an account and amount, captures and accepts the
 * front and back, submits, checks the server's printed receipt, and opens the new history entry
 * until its front image loads. Helpers gather a view tree's texts, format dates relative to today,
 * and poll the app until a condition holds.
 */
package com.alsaro.mobile.rdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CheckDepositTest {

    /** Job 27: deposit a check photographed with the camera, then find it in the history with its images. */
    @Test
    public void depositsACheckAndShowsItInTheHistory() throws Exception {
        // Granted before the app starts, so the capture step already has the camera permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("fotoapparat.picture", checkPicture());
        // Started before AppDriver.start, as ServerConsole requires, so the deposit receipt line
        // is copied.
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Deposit");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            // Waits until the history lists a $125.00 entry dated two days before today, which
            // shows that login and the landing have loaded.
            until(app, () -> app.shows("$125.00 on " + day(-2)));
            app.dismissDialogs();

            app.tap("Begin deposit");
            app.tap("frl_dep_acct_sel_limits");
            // The limits dialog's texts are gathered from its whole decor view, so the $5,000.00
            // limit is found in whichever TextView holds it.
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("$5,000.00"));
            app.dismissDialogs();
            app.tap("Regular Savings");
            // AppDriver.type descends to the first EditText inside the amount view and types
            // there.
            app.type("frl_dep_acct_sel_amount", "12.50");
            app.tap("frl_dep_acct_sel_submit");
            until(app, () -> app.screen() instanceof FragRdcCheckCaptureFront);
            app.tap("fragment_rdc_check_capture_base_capture_button");
            until(app, () -> app.screen() instanceof FragRdcCheckConfirmationFront);
            app.tap("fragment_rdc_check_confirmation_base_accept_button");
            // After the front is accepted, this button starts a second capture, which ends on the
            // back confirmation screen.
            app.tap("fragment_rdc_var_btn_varImage");
            app.tap("fragment_rdc_check_capture_base_capture_button");
            until(app, () -> app.screen() instanceof FragRdcCheckConfirmationBack);
            app.tap("fragment_rdc_check_confirmation_base_accept_button");
            assertTrue(app.shows("$12.50"));
            app.tap("deposit_button_review");
            until(app, () -> app.screen() instanceof FragRdcDepositSubmitted);
            assertTrue(app.shows("Deposit Accepted"));
            // ServerConsole.printed needs every part on one printed line, and the amount must
            // match the 12.50 typed above.
            assertTrue(ServerConsole.printed("member 100234 deposited a check of $12.50 to 0000"));

            app.tap("deposit_submitted_button_home");
            // Back on the landing, the new deposit is listed with today's date.
            until(app, () -> app.shows("$12.50 on " + day(0)));
            app.dismissDialogs();
            app.tap("$12.50 on " + day(0));
            CheckImage front = (CheckImage) app.find("frl_dep_details_front_image");
            // The bitmap arrives after the details screen shows, so the test polls for it; the
            // expected 640 is the width of the generated picture.
            until(app, () -> front.getBitmap() != null);
            assertTrue(app.shows("Regular Savings"));
            assertEquals(640, front.getBitmap().getWidth());
        }
    }

    /**
     * Works depth first: a TextView adds its text and a newline, a view group adds its children's
     * texts in order, and any other view adds nothing.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String day(int offset) {
        // Days are converted at 86,400,000 ms each; for example, an offset of -2 moves back
        // 172,800,000 ms. The long literal keeps the product from overflowing int, and the format
        // uses the default time zone.
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    /** Settles until done holds (the server answers more slowly while the machine is busy). */
    public static void until(AppDriver app, BooleanSupplier done) {
        // Calls settle at most 100 times, each up to 600 rounds of 20 ms, and stops as soon as
        // done holds; the final assert turns a timeout into a test failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A small JPEG of a check, for the camera to see. */
    private static String checkPicture() throws Exception {
        // The 640 width is the one asserted later on the history's front image.
        BufferedImage image = new BufferedImage(640, 280, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 280);
        g.setColor(Color.BLACK);
        g.drawString("PAY TO THE ORDER OF Alice Archer          $12.50", 30, 120);
        g.dispose();
        File file = File.createTempFile("check", ".jpg");
        file.deleteOnExit();
        // The JPEG goes to a temp file that is deleted when the JVM exits, and its path is
        // returned for the property.
        ImageIO.write(image, "jpg", file);
        return file.getPath();
    }
}
