/*
 * Enrols a member who is not yet in Zelle, then visits account settings and the SSO page.
 * ServerConsole starts first so the test can read the server's receipts for the agreement, the
 * phone registration and the account link, and also the one-time code used at sign-in. signInBob
 * answers the security question from its wording, reads the code from the console text, and
 * accepts the session and app agreements before the Zelle flow begins.
 */
package com.alsaro.mobile.zelle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ZelleTest {

    /**
     * Job 25, bob (not yet in Zelle): Move Money > Send with Zelle offers his phone and checking
     * account, the Zelle terms are accepted, he is enrolled; account settings link the account
     * again and the SSO page opens with the payments SDK.
     */
    @Test
    public void enrolWithPhoneAndCheckingThenSettingsAndSso() {
        // Must come before AppDriver.start so the one-time code and the receipts are copied.
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            signInBob(app);
            app.tap("Move Money").tap("Send with Zelle");
            assertTrue(app.shows("269-555-0188") && app.shows("0007 Everyday Checking"));
            app.tap("zelle_btn_continue");
            assertTrue(app.screen() instanceof FragZelleTermsConditions);
            app.tap("checkBox").tap("action_accept");
            // Each receipt must appear on its own printed line for member 100561, the member
            // signed in.
            assertTrue(ServerConsole.printed("member 100561 accepted agreement 141"));
            assertTrue(ServerConsole.printed("member 100561 registered ***0188 with Zelle"));
            assertTrue(ServerConsole.printed("member 100561 linked account 0007 to Zelle"));
            assertTrue(app.screen() instanceof FragZelle && app.shows("face_zelle"));

            app.tap("face_account").tap("frag_zelle_account_settings_continue");
            assertTrue(app.shows("This account has been added."));
            // Closes the confirmation dialog, then goes back from account settings to the Zelle
            // screen, where face_zelle is tapped.
            app.dismissDialogs().activity().onBackPressed();
            app.settle().tap("face_zelle");
            assertTrue(app.screen() instanceof FragZelleSso);
            WebView web = app.screen().requireView().findViewById(R.id.webkit);
            // The SSO page is loaded as HTML data, and the Robolectric shadow keeps the last data
            // loaded, so its text can be searched.
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("Enrolled mobile number ***0188") && html.contains("SdkBridge.postMessage"));
        }
    }

    /** bob's sign-in: security question, two-factor code, session terms, the app agreement. */
    private static void signInBob(AppDriver app) {
        app.signIn("bob", "Maple#Street9");
        String question = ((TextView) app.find("text_view_secret_question")).getText().toString();
        // Picks the answer from words in the question: street gives Elm, school gives Lincoln, and
        // anything else gives Marie.
        app.type("cua_input_password", question.contains("street") ? "Elm" : question.contains("school") ? "Lincoln" : "Marie");
        app.tap("security_question_continue").tap("cua_submit");
        // Finds the first printed one-time code line for this member and captures its digits; if
        // several codes were printed, the earliest matches.
        Matcher code = Pattern.compile("ONE-TIME CODE for member 100561 .*: (\\d+)").matcher(ServerConsole.text());
        assertTrue(code.find());
        app.type("one_time_code", code.group(1)).tap("cua_submit");
        app.tap("chk_accept_eula").tap("btn_accept_eula");
        app.tap("eula_ck_confirm").tap("eula_btn_accept");
    }
}
