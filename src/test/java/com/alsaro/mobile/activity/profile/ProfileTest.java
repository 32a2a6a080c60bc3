/*
 * Signs in and opens the profile from the header's custom layout. It then answers the picture
 * picker with a 120 by 90 PNG written to a temporary file and expects the server to log the saved
 * picture. Next it switches to the business profile by tapping its name and back to the personal
 * one; each switch must land on the accounts landing page with that profile's account. Last, it
 * opens appearance settings from the profile.
 */
package com.alsaro.mobile.activity.profile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alsaro.mobile.appearancesettings.ActivityAppearanceSettings;
import com.alsaro.mobile.obtaccounts.FragAccountsLanding;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Job 18: the header's profile icon opens the profile; a picked picture is saved at the server;
     * the business profile is switched to and back; appearance settings open.
     */
    @Test
    public void pictureProfileSwitchAndAppearance() throws Exception {
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            app.tap("Home").tap("cua_header_custom_layout");
            assertTrue(app.screen() instanceof FragProfileHome);

            // The picture is written with ImageIO on the JVM side; a TYPE_INT_RGB image starts all
            // black, and its content does not matter to the test.
            File picture = File.createTempFile("profile", ".png");
            ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
            app.tap("profile_image");
            ShadowActivity phone = Shadows.shadowOf((Activity) app.activity());
            // The first activity started for a result after the tap is taken as the picker; if
            // there is none, pick is null and the next line throws.
            ShadowActivity.IntentForResult pick = phone.getNextStartedActivityForResult();
            phone.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // Settling after the result lets the upload reach the server before its log line is
            // checked.
            app.settle();
            assertTrue(ServerConsole.printed("member 100234 saved a profile picture"));

            app.tap("ARCHER LANDSCAPING LLC");
            assertTrue(app.screen() instanceof FragAccountsLanding);
            assertTrue(app.shows("0010 Business Checking"));
            // The header has to be reopened from Home for each switch, because the switch leaves
            // the profile screen.
            app.tap("Home").tap("cua_header_custom_layout").tap("Alice Archer");
            assertTrue(app.screen() instanceof FragAccountsLanding);
            assertTrue(app.shows("0000 Regular Savings"));

            app.tap("Home").tap("cua_header_custom_layout").tap("Appearance");
            assertTrue(app.screen() instanceof ActivityAppearanceSettings);
        }
    }
}
