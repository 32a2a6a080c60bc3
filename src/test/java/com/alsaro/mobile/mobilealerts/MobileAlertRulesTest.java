/*
 * Tests the MobileAlert and MobileAlertManager rules directly, on alerts built from JSON, without
 * any UI. alert() sets fixed values for the other fields and varies only the trigger and the
 * feature_blocks list. The screen rule is private, so showsOn() reaches it through reflection.
 */
package com.alsaro.mobile.mobilealerts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.rdc.FragRdcLanding;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules that decide which mobile alerts block a feature and which show on a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MobileAlertRulesTest {

    private static MobileAlert alert(String trigger, String... blocks) throws Exception {
        // Block names are given as the raw strings the server sends and are turned into a JSON
        // array.
        return new MobileAlert(new JSONObject().put("id", 7).put("alert_title", "t").put("alert_message", "m")
                .put("info_url", "").put("alert_trigger", trigger).put("persistent", true)
                .put("feature_blocks", new org.json.JSONArray(Arrays.asList(blocks))));
    }

    private static boolean showsOn(MobileAlert alert, Class<?> screen) throws Exception {
        // alertNeedsToBeDisplayed is looked up by its exact parameter types and made accessible. A
        // new manager is made for each call.
        Method rule = MobileAlertManager.class.getDeclaredMethod("alertNeedsToBeDisplayed", MobileAlert.class, Class.class);
        rule.setAccessible(true);
        return (boolean) rule.invoke(new MobileAlertManager(), alert, screen);
    }

    @Test
    public void blocksOnlyTheListedFeatures() throws Exception {
        MobileAlert cards = alert("cardcontrols", "cardcontrols_card_locking", "all_zelle");
        // The alert blocks cardcontrols_card_locking and all_zelle, so ZELLE_ALL matches the
        // second. APP_LOGIN and RDC_ALL match neither, and an alert with no blocks blocks nothing.
        assertTrue(cards.blocksFeature(Collections.singletonList(BlockedFeature.ZELLE_ALL)));
        assertFalse(cards.blocksFeature(Arrays.asList(BlockedFeature.APP_LOGIN, BlockedFeature.RDC_ALL)));
        assertFalse(alert("app_launch").blocksFeature(Collections.singletonList(BlockedFeature.APP_LOGIN)));
    }

    @Test
    public void unknownBlockedFeatureStillMakesTheAlertBlocking() throws Exception {
        assertNull(BlockedFeature.toFeature("all_teleport"));
        // toFeature gives null for this name, yet the alert still counts as blocking because its
        // block list is not empty.
        assertTrue(alert("app_launch", "all_teleport").isBlockingAlert());
    }

    @Test
    public void screenAlertsShowOnTheirScreensOnce() throws Exception {
        // An app_launch alert shows on the RDC screen. An rdc alert shows there but not on home,
        // and not at all once it also blocks all_rdc. After markAsShown, the launch alert is not
        // shown again.
        assertTrue(showsOn(alert("app_launch"), FragRdcLanding.class));
        assertTrue(showsOn(alert("rdc"), FragRdcLanding.class));
        assertFalse(showsOn(alert("rdc"), FragHome.class));
        assertFalse(showsOn(alert("rdc", "all_rdc"), FragRdcLanding.class));
        MobileAlert shown = alert("app_launch");
        shown.markAsShown();
        assertFalse(showsOn(shown, FragHome.class));
    }
}
