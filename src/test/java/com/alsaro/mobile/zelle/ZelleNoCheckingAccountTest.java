/*
 * Edits the bank seed so every CHEK account of the first member becomes SAVE, and points bank.seed
 * at the edited copy. It then signs in and opens Zelle's account settings to check that Continue
 * is disabled when no checking account exists. The seed is parsed with Gson and written back
 * whole, so its formatting does not matter.
 */
package com.alsaro.mobile.zelle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.google.gson.JsonElement;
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
public class ZelleNoCheckingAccountTest {

    /** alice is in Zelle but has no checking account left: account settings link nothing and keep Continue off. */
    @Test
    public void accountSettingsWithNoCheckingAccount() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/bank-seed.json"))).getAsJsonObject();
        for (JsonElement account : seed.getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("accounts")) {
            // Only CHEK accounts are changed; every other account keeps its seeded type.
            if (account.getAsJsonObject().get("type").getAsString().equals("CHEK")) account.getAsJsonObject().addProperty("type", "SAVE");
        }
        Path file = Files.createTempFile("bank-seed", ".json");
        Files.writeString(file, seed.toString());
        // The property is set before AppDriver.start, which starts the bank server.
        System.setProperty("bank.seed", file.toString());
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            app.tap("Move Money").tap("Send with Zelle").tap("face_account");
            assertTrue(app.screen() instanceof FragZelleAccountSettings);
            // find returns null when the button is not shown, and the test would then stop with a
            // NullPointerException instead of a failed assertion.
            assertFalse(app.find("frag_zelle_account_settings_continue").isEnabled());
        }
    }
}
