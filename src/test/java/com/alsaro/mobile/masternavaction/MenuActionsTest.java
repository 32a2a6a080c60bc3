/*
 * Drives the running app through the home menu, tapping one item of each kind and checking where
 * it lands. The in-app link and the feature, form and module items are checked by the URL their
 * WebView last loaded, and the app link and chat item by the intent they start. After each in-app
 * destination, back() returns to the menu so the next tap can find its row. web() reads URLs,
 * headers and scripts through Robolectric's WebView shadow, so no page is really rendered.
 */
package com.alsaro.mobile.masternavaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.alsaro.mobile.test.ServerConsole;
import com.zenrolix.widgets.chat.ChatActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MenuActionsTest {

    /**
     * Appended to the expected feature and module URLs, so it must match the query the app builds
     * character for character, because those assertions use exact string equality.
     */
    private static final String QUERY = "?platform=android&version=4.13.1&theme=light";

    /** Job 5: Home menu items of each type routed by MasterNavLibrarian. */
    @Test
    public void menuItemsRouteByType() throws Exception {
        // The console is started before the app, and the printed() check on the form-key request
        // below reads from it.
        ServerConsole.start();
        try (AppDriver app = AppDriver.start()) {
            app.dismissDialogs();

            app.tap("Rates");                                                   // external, in the app
            assertTrue(app.screen() instanceof FragWebform);
            assertEquals("http://127.0.0.1:8480/web/rates.html", web(app, R.id.webview).getLastLoadedUrl());
            back(app);

            app.tap("Payments app");                                            // app_linking: store page
            // An app link opens no in-app screen, so no back() follows here; only the data string
            // of the started intent is compared.
            assertEquals("market://details?id=com.example.payanyone", app.startedActivity().getDataString());

            app.tap("Branches & ATMs");                                         // feature, NativeActionBookMain
            assertEquals("http://127.0.0.1:8480/web/lander/branches.html" + QUERY, web(app, R.id.webview).getLastLoadedUrl());
            back(app);

            app.tap("Chat with us");                                            // feature, NativeActionBookGlia
            Intent chat = app.startedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // The expected queue id is read from the same view model the app uses, so the test
            // follows whatever the served features carry. It is wrapped in an ArrayList because
            // the extra is compared with equals against a one-element list.
            String queue = new ViewModelProvider(app.activity()).get(AppViewModel.class).getDataModel(EnabledFeatures.class).getGliaQueueId();
            assertEquals(new ArrayList<>(Collections.singletonList(queue)), chat.getSerializableExtra("queue_ids"));

            app.tap("Travel Notice");                                           // form with a validation token
            // The form is reached only after this sign-in, and the form-key request printed by the
            // console is checked before the URL is read.
            app.type("usernameCuaInput", "alice").type("passwordCuaInput", "Harbor!2024").tap("loginBtn");
            assertTrue(ServerConsole.printed("GET /olb/main/session/form-key -> 200"));
            String form = web(app, R.id.webview).getLastLoadedUrl();
            // The token is matched as any non-empty run of characters other than a closing brace,
            // wrapped in braces, because its value comes from the server. The URL is passed as the
            // message so a failure shows what was really loaded.
            assertTrue(form, form.matches("http://127\\.0\\.0\\.1:8480/web/forms/travel-notice\\.html\\?itsme_validation_token=\\{[^}]+}"));
            back(app);

            app.tap("Quick Transfer");                                          // module, through the module map
            assertTrue(app.screen() instanceof FragObtModule);
            ShadowWebView module = web(app, R.id.obt_module_web_view);
            assertEquals("http://127.0.0.1:8480/modules/transfers/quick" + QUERY, module.getLastLoadedUrl());
            // A missing header makes get return null, so isEmpty throws and the test still fails.
            assertFalse(module.getLastAdditionalHttpHeaders().get("CU*Answers-Token").isEmpty());
            Object bridge = module.getJavascriptInterface("Android");           // the page keeps back for itself
            // The bridge's class is not imported, so its method is looked up by name and its three
            // parameter types. setAccessible lets the call through even if the class or method is
            // not public.
            Method pageInfo = bridge.getClass().getMethod("webPageInfo", String.class, boolean.class, boolean.class);
            pageInfo.setAccessible(true);
            // After this call, back is expected to stay on the module and run script in the page,
            // as the two assertions after back() check.
            pageInfo.invoke(bridge, "transfer", false, false);
            back(app);
            assertTrue(app.screen() instanceof FragObtModule);
            assertEquals("swipe.previous();", module.getLastEvaluatedJavascript());
        }
    }

    /**
     * Finds the WebView by id in the current screen's view and returns its shadow. assertNotNull
     * makes a wrong id or screen fail clearly, not with a NullPointerException inside shadowOf.
     */
    private static ShadowWebView web(AppDriver app, int id) {
        WebView view = app.screen().requireView().findViewById(id);
        assertNotNull(view);
        return shadowOf(view);
    }

    /**
     * Settling after back lets the next tap or check see the screen that back leads to.
     */
    private static void back(AppDriver app) {
        app.activity().onBackPressed();
        app.settle();
    }
}
