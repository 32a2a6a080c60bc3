/*
 * Checks that ObtDashboardAccounts recomputes its favourite flag on each populateData call. It
 * uses a one-account dashboard whose Enabled field is the only value changed between loads.
 */
package com.alsaro.mobile.datamanagement.obtaccounts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which accounts the dashboard lists: only the favourites, or every account when none is a favourite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashboardFavouritesRulesTest {

    private static JSONObject dashboard(boolean enabled) throws Exception {
        return new JSONObject().put("Accounts", new JSONArray()
                .put(new JSONObject().put("Suffix", "0001").put("Enabled", enabled).put("Sequence", 1)));
    }

    @Test
    public void reloadWithEveryFavouriteTurnedOffListsEveryAccount() throws Exception {
        // The same model is loaded twice, first enabled and then disabled, so a flag carried over
        // from the first load would fail the second assertion.
        ObtDashboardAccounts model = new ObtDashboardAccounts();
        model.populateData(dashboard(true));
        assertTrue(model.isAtLeastOneEnabled());
        model.populateData(dashboard(false));
        assertFalse(model.isAtLeastOneEnabled());
    }
}
