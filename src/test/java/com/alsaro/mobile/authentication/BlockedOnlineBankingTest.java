/*
 * Checks that a blocked flag in the bootstrap data stops sign-in before any authorize request
 * reaches the server. The test reads the seed JSON, sets olb.blocked to true, and writes the
 * result to a temporary file. It points the bank.seed system property at that file and only then
 * starts the server console, so the altered seed is the one in place.
 */
package com.alsaro.mobile.authentication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class BlockedOnlineBankingTest {

    /** Job 1: while the bootstrap says online banking is blocked, Sign In shows its title and text and signs nobody in. */
    @Test
    public void signInShowsWhyOnlineBankingIsBlocked() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/bank-seed.json"))).getAsJsonObject();
        seed.getAsJsonObject("olb").addProperty("blocked", true);
        Path file = Files.createTempFile("bank-seed", ".json");
        Files.writeString(file, seed.toString());
        // The property is set ahead of ServerConsole.start so the seed path is already in place
        // when the server comes up.
        System.setProperty("bank.seed", file.toString());
        ServerConsole.start();

        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            assertTrue(app.shows("Online banking is resting"));
            assertTrue(app.shows("Online banking is down for scheduled maintenance until 6:00 AM."));
            // The absence of any authorize request in the console shows that the app stopped at
            // the blocked message instead of attempting sign-in.
            assertFalse(ServerConsole.printed("authentication/authorize"));
        }
    }
}
