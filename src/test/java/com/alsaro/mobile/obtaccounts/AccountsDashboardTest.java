package com.alsaro.mobile.obtaccounts;

import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.estatements.FragEstatements;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;
import com.google.gson.JsonArray;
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
public class AccountsDashboardTest {

    /**
     * Jobs 10 and 19: username/password sign-in straight to GOOD shows the accounts dashboard; a
     * member message is dismissed at the bank, the open-account and account action drawers open,
     * and an open-account row opens its own form.
     */
    @Test
    public void signInShowsTheAccountsDashboard() throws Exception {
        // The seed, with an entry this app cannot run heading the open-account drawer.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/bank-seed.json"))).getAsJsonObject();
        seed.getAsJsonObject("menus").getAsJsonArray("open_account").add(JsonParser.parseString(
                "{\"type\": \"feature\", \"key\": \"crypto-wallet\", \"label\": \"Crypto wallet\", \"icon_char\": \"x\"}"));
        JsonArray drawer = seed.getAsJsonObject("menus").getAsJsonArray("open_account");
        drawer.set(drawer.size() - 1, drawer.set(0, drawer.get(drawer.size() - 1)));
        Path file = Files.createTempFile("bank-seed", ".json");
        Files.writeString(file, seed.toString());
        System.setProperty("bank.seed", file.toString());
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.signIn("alice", "Harbor!2024");
            assertTrue(app.screen() instanceof FragAccountsLanding);
            assertTrue(app.shows("Alice"));
            assertTrue(app.shows("$2,450.12"));
            app.tap("estatements_icon").tap("Continue");
            assertTrue(app.screen() instanceof FragEstatements);
            app.activity().onBackPressed();
            app.settle();

            app.tap("Later");
            assertTrue(ServerConsole.printed("DELETE /ant/v1/user-messages/mm-1 -> 200"));
            assertTrue(app.shows("Lower your auto loan rate"));
            app.tap("Add");
            assertTrue(app.shows("Open a savings account"));
            // A drawer row runs its own entry, whatever the drawer left out above it.
            app.tap("Open a certificate");
            assertTrue(app.screen().requireArguments().getString("CONTENT_URL").contains("open-account.html?product=certificate"));
            app.activity().onBackPressed();
            app.settle().tap("0001 Free Checking");
            assertTrue(app.shows("0001 - Free Checking") && app.shows("Manage my card"));
        }
    }
}
