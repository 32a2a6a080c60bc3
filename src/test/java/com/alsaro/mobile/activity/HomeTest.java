/*
 * Starts the app signed out, dismisses the start-up dialogs and checks Home for one text from each
 * section the server sends. It also checks that the engagement SDK was initialised. It then finds
 * the banner page whose arguments hold banner id 4 and clicks it, expecting a browser intent for
 * the rates page on the local test server.
 */
package com.alsaro.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.FrontpageAd;
import com.alsaro.mobile.start.HostApp;
import com.alsaro.mobile.test.AppDriver;
import com.zenrolix.androidsdk.Glia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HomeTest {

    /** Job 3: Home's served sections, its banner pager and the engagement SDK set up from the enabled features. */
    @Test
    public void homeShowsServedSectionsBannersAndConfiguresEngagement() {
        try (AppDriver app = AppDriver.start()) {
            // Dialogs shown at start are cleared first so the screen and text checks see Home
            // itself.
            app.dismissDialogs();
            assertTrue(app.screen() instanceof FragHome);
            assertTrue(app.shows("Deposit a Check"));                      // list
            assertTrue(app.shows("Helpful links"));                        // links
            assertTrue(app.shows("Scheduled maintenance"));                // mobile_alerts
            assertTrue(app.shows("Instagram"));                            // social_media
            assertTrue(app.shows("Need help?"));                           // support
            assertTrue(app.shows("Equal Housing Opportunity lender."));    // regulatory info
            // The engagement SDK is set up while Home loads, with no further step from the test.
            assertTrue(Glia.isInitialized());

            ViewPager banners = app.activity().findViewById(R.id.homepage_banners);
            assertEquals(6, banners.getAdapter().getCount());             // 4 banners and 2 wrap-around pages
            Fragment rates = null;
            // Every child fragment is scanned and the last FrontpageAd whose BUNDLE_BANNER JSON
            // contains "id":4 is kept; requireArguments throws for a FrontpageAd that has no
            // arguments.
            for (Fragment page : app.screen().getChildFragmentManager().getFragments()) {
                if (page instanceof FrontpageAd && page.requireArguments().getString("BUNDLE_BANNER").contains("\"id\":4")) {
                    rates = page;
                }
            }
            assertNotNull(rates);
            // A click on the banner page's root view must start ACTION_VIEW with the banner's link
            // as the data string.
            rates.requireView().performClick();
            Intent opened = app.startedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://127.0.0.1:8480/web/rates.html", opened.getDataString());
        }
    }
}
