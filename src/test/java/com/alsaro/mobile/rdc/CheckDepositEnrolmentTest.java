/*
 * Runs check-deposit enrolment for a member who is not yet registered. It rewrites a copy of the
 * bank seed file so the rdc entry has status n and no accepted agreement, and points the bank.seed
 * property at that copy. It then drives login, registration and the agreement screen through
 * AppDriver, using CheckDepositTest.until wherever the server answers asynchronously.
 */
package com.alsaro.mobile.rdc;

import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CheckDepositEnrolmentTest {

    /** Job 27, not registered: register, accept the deposit agreement, then the deposit landing. */
    @Test
    public void registersAcceptsTheAgreementAndReachesDeposit() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/bank-seed.json")), StandardCharsets.UTF_8);
        Path copy = Files.createTempFile("bank-seed", ".json");
        copy.toFile().deleteOnExit();
        // replaceFirst must match the seeded rdc object exactly, spacing included; if the text
        // differs, nothing is replaced and the copy equals the original.
        Files.write(copy, seed.replaceFirst("\"rdc\": \\{\"status\": \"e\", \"accepted_eula\": 12\\}",
                "\"rdc\": {\"status\": \"n\", \"accepted_eula\": 0}").getBytes(StandardCharsets.UTF_8));
        // The property is set before AppDriver.start, which starts the bank server.
        System.setProperty("bank.seed", copy.toString());
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();
            app.tap("Deposit");
            app.type("usernameCuaInput", "alice");
            app.type("passwordCuaInput", "Harbor!2024");
            app.tap("loginBtn");
            // Waits up to 100 settle rounds for the deposit landing that offers registration.
            CheckDepositTest.until(app, () -> app.shows("Deposit checks with your phone"));
            app.dismissDialogs();
            app.tap("Register");
            app.tap("Got It");
            CheckDepositTest.until(app, () -> app.screen() instanceof FragRdcEula);
            app.tap("rdc_main_eula_accept_button");
            CheckDepositTest.until(app, () -> app.shows("Begin deposit"));
            assertTrue(app.shows("Deposit a check"));
        }
    }
}
