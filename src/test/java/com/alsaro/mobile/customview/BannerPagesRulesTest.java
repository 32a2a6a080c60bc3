/*
 * Checks how FrontPageAdAdapter lays out pages for looping banners. With n banners where n is more
 * than one, it gives n + 2 pages: the first page is a copy of the last banner and the last page a
 * copy of the first. Each page's banner is read back from the JSON its fragment received as an
 * argument.
 */
package com.alsaro.mobile.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alsaro.mobile.datamanagement.homepage.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The looping banner pager: a copy of the last banner before the first and of the first after the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerPagesRulesTest {

    /**
     * Every field is derived from id, so pages can be told apart by the id that bannerOn reads
     * back.
     */
    private static Banner banner(int id) {
        return new Banner(id, "http://img/" + id, "external", "http://link/" + id, "", id, "b" + id, "false", "");
    }

    /**
     * Reads the banner id from the JSON string stored under BUNDLE_BANNER in the page's arguments.
     * requireArguments throws if the page has none.
     */
    private static int bannerOn(FrontPageAdAdapter pages, int position) throws Exception {
        return new JSONObject(pages.getItem(position).requireArguments().getString("BUNDLE_BANNER")).getInt("id");
    }

    @Test
    public void severalBannersWrapAround() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        FrontPageAdAdapter pages = new FrontPageAdAdapter(fm, new Banner[] {banner(1), banner(2), banner(3)});
        // Three banners give five pages: position 0 shows banner 3, positions 1 to 3 show banners
        // 1 to 3, and position 4 shows banner 1 again.
        assertEquals(5, pages.getCount());
        assertEquals(3, bannerOn(pages, 0));
        assertEquals(1, bannerOn(pages, 1));
        assertEquals(3, bannerOn(pages, 3));
        assertEquals(1, bannerOn(pages, 4));
    }

    @Test
    public void oneBannerHasNoCopiesAndNoneHasNoPages() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        FrontPageAdAdapter one = new FrontPageAdAdapter(fm, new Banner[] {banner(9)});
        assertEquals(1, one.getCount());
        assertEquals(9, bannerOn(one, 0));
        // A null array gives zero pages. With {1, null} there are four pages, and page 2 is the
        // null slot, built with no arguments.
        assertEquals(0, new FrontPageAdAdapter(fm, null).getCount());
        assertNull(new FrontPageAdAdapter(fm, new Banner[] {banner(1), null}).getItem(2).getArguments());
    }
}
