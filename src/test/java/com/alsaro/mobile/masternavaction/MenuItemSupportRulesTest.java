/*
 * Checks MasterNavLibrarian.isFeatureSupported on single JSON menu items. A feature item passes
 * only when its key has an action in a registered book; other types pass or fail by type alone.
 * The type match ignores case, as "Feature" and "MODULE" show.
 */
package com.alsaro.mobile.masternavaction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which served menu items get a row: features need a registered action, other types must be known. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuItemSupportRulesTest {

    @BeforeClass
    public static void registerMainBook() {
        // The librarian is a shared singleton, so the main book is added once for the class,
        // before any test. The feature tests rely on the actions it registers.
        MasterNavLibrarian.getInstance().addActionLibrary(new NativeActionBookMain());
    }

    private static boolean supported(String json) throws Exception {
        return MasterNavLibrarian.getInstance().isFeatureSupported(new JSONObject(json));
    }

    @Test
    public void featureNeedsAnActionForItsKey() throws Exception {
        assertTrue(supported("{\"type\":\"feature\",\"key\":\"message-center\"}"));
        assertTrue(supported("{\"type\":\"Feature\",\"key\":\"zelle\"}"));
        assertFalse(supported("{\"type\":\"feature\",\"key\":\"crypto-wallet\"}"));
    }

    @Test
    public void otherTypesAreKnownOrNot() throws Exception {
        assertTrue(supported("{\"type\":\"MODULE\",\"key\":\"anything\"}"));
        assertTrue(supported("{\"type\":\"app_linking\"}"));
        // An unknown type is rejected even though a key is present.
        assertFalse(supported("{\"type\":\"featureaction\",\"key\":\"lockcard\"}"));
    }
}
