/*
 * Holds the homepage content. populateData parses banners, links, social URLs and the intro flag
 * and URL from the JSON response, then saves everything to the database on a new thread.
 * getRoomObject rebuilds an instance from the stored rows and sorts both lists by position, and
 * the getters hand the parsed values to callers. externalLink opens a link in another app, while
 * internalLink shows it inside the app's web form screen.
 */
package com.alsaro.mobile.datamanagement.homepage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.AppDatabase;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.fragment.FragWebform;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Homepage extends DataModelRoom
{
    // Homepage holds the app_intro values:
    // show_mop_link: Boolean
    // mop_link_url: String
    // Here we add child arrays banners and link lists.
    // Banner and HomeLink are one to many.
    private List<Banner> _bannerList;
    /**
     * Both lists stay null until populateData or getRoomObject fills them, which is why getBanners
     * and getLinkList catch the failure and return null.
     */
    private List<HomeLink> _linkList;
    private String _facebookUrl;
    private String _twitterUrl;
    private String _youtubeUrl;
    private String _linkedinUrl;
    private String _instagramUrl;
    private boolean _showMopLink;
    private String _mopLinkUrl;

    public Homepage() { }
    public Homepage(int id, Date updatedDate,
                    String facebookUrl, String twitterUrl, String youtubeUrl, String linkedinUrl,
                    String instagramUrl, boolean showMopLink, String mopLinkUrl)
    {
        super(id, updatedDate);
        _facebookUrl = facebookUrl;
        _twitterUrl = twitterUrl;
        _youtubeUrl = youtubeUrl;
        _linkedinUrl = linkedinUrl;
        _instagramUrl = instagramUrl;
        _showMopLink = showMopLink;
        _mopLinkUrl = mopLinkUrl;
    }

    @Override
    protected String apiArea(){ return "CUP"; }
    @Override
    protected String apiContext(Context context){ return "GET homepage"; }
    /**
     * Builds the endpoint by filling a format string resource with four more string resources, all
     * looked up through the activity by resource id.
     */
    @Override
    protected String apiUrl(FragmentActivity frag, Bundle args)
    {
        return String.format(frag.getString(2132018626),
                             frag.getString(2132018377),
                             frag.getString(2132017507),
                             frag.getString(2132017292),
                             frag.getString(2132018521));
    }

    /**
     * Adds a bearer Authorization header and an API version header, both read from string
     * resources, to the map from VolleySingleton.getDefaultHeaders.
     */
    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity frag)
    {
        Map<String, String> hdrs = VolleySingleton.getDefaultHeaders();
        hdrs.put("Authorization", "Bearer "
            + frag.getString(2132017509));
        hdrs.put("CUPublisher-API-Version",
                 frag.getString(2132017508));
        return hdrs;
    }

    /**
     * Parses the response after the base class has read its part. The banners and links arrays and
     * both app_intro keys are required: if one is missing, org.json throws and parsing stops
     * before anything is saved. Social keys are optional and become null when absent.
     */
    @Override
    protected void populateData(JSONObject json) throws Exception
    {
        super.populateData(json);
        JSONObject data = json.getJSONObject("data");
        JSONArray bannerArr = data.getJSONArray("banners");
        JSONArray linkArr = data.getJSONArray("links");
        JSONObject soc = data.getJSONObject("social");
        JSONObject intro = data.getJSONObject("app_intro");
        // Parse the list of Banner objects:
        _bannerList = new LinkedList<>();
        // Each item receives its array index as the second constructor argument, so the first
        // banner gets 0, the second 1, and so on.
        for (int i = 0; i < bannerArr.length(); i++)
        {
            JSONObject b = bannerArr.getJSONObject(i);
            _bannerList.add(new Banner(b, i));
        }
        // Parse the list of HomeLink objects:
        _linkList = new LinkedList<>();
        for (int i = 0; i < linkArr.length(); i++)
        {
            JSONObject l = linkArr.getJSONObject(i);
            _linkList.add(new HomeLink(l, i));
        }
        // Set the remaining properties:
        _facebookUrl = soc.has("facebook") ? soc.getString("facebook") : null;
        _twitterUrl = soc.has("twitter") ? soc.getString("twitter") : null;
        _youtubeUrl = soc.has("youtube") ? soc.getString("youtube") : null;
        _linkedinUrl = soc.has("linkedin") ? soc.getString("linkedin") : null;
        _instagramUrl =
            soc.has("instagram") ? soc.getString("instagram") : null;
        // The intro values are assigned last, just before the save thread starts, so saveData sees
        // every field already set.
        _showMopLink = intro.getBoolean("show_mop_link");
        _mopLinkUrl = intro.getString("mop_link_url");

        // Save to the database on a separate thread.
        new Thread(() -> saveData()).start();
    }

    // Comparator to sort linkList based on their position:
    private static class HomeLinkComparator implements Comparator<HomeLink>
    {
        @Override
        public int compare(HomeLink left, HomeLink right)
        {
            // Negative when left has the smaller position, giving ascending order; for example,
            // positions 3 and 1 give 2, so 1 sorts first.
            return (left.getPosition() - right.getPosition());
        }
    }

    // Comparator to sort bannerList based on their position:
    private static class BannerComparator implements Comparator<Banner>
    {
        @Override
        public int compare(Banner left, Banner right)
        {
            return (left.getPosition() - right.getPosition());
        }
    }

    /**
     * Rebuilds a Homepage from the stored rows and returns null if any step throws. For example,
     * with tblHomepage empty, getHomepage yields null, reading h._bannerList then throws
     * NullPointerException, and the catch turns that into a null result.
     */
    public static DataModel getRoomObject(AppDatabase db)
    {
        try
        {
            Homepage h = db.homepageDao().getHomepage();
            h._bannerList = db.bannerDao().getBannerList();
            h._linkList = db.homeLinkDao().getHomeLinkList();
            // Sorting is needed because the link query has no ORDER BY.
            Collections.sort(h._linkList, new HomeLinkComparator());
            Collections.sort(h._bannerList, new BannerComparator());
            return h;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Copies the list into a new array, and returns null instead of throwing when the list was
     * never filled.
     */
    public Banner[] getBanners()
    {
        try
        {
            return _bannerList.toArray(new Banner[_bannerList.size()]);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public HomeLink[] getLinkList()
    {
        try
        {
            return _linkList.toArray(new HomeLink[_linkList.size()]);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public String getFacebookUrl() { return _facebookUrl; }
    public String getTwitterUrl() { return _twitterUrl; }
    public String getYoutubeUrl() { return _youtubeUrl; }
    public String getLinkedinUrl() { return _linkedinUrl; }
    public String getInstagramUrl() { return _instagramUrl; }
    public boolean isShowMopLink() { return _showMopLink; }
    public String getMopLinkUrl() { return _mopLinkUrl; }

    /**
     * Writes the homepage row first, then empties both child tables before inserting the new
     * lists. As a result, banners and links dropped from the latest response are removed rather
     * than left beside the new rows.
     */
    private void saveData()
    {
        AppDatabase db = DatabaseAccess.getInstance().getDatabase();
        db.homepageDao().insertHomepage(this);
        db.bannerDao().clearTable();
        db.homeLinkDao().clearTable();
        db.bannerDao().insertBannerList(_bannerList);
        db.homeLinkDao().insertHomeLinkList(_linkList);
    }

    /**
     * Opens the link with an installed app that handles ACTION_VIEW for its URI, such as a browser
     * for http or a mail app for mailto; null or empty links are ignored.
     */
    public static void externalLink(Activity act, String link)
    {
        // Handle external link, i.e. web or mailto etc.
        // Intent for this link:
        if (link != null && !link.isEmpty())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            try
            {
                act.startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {
                // No installed app handles this link's scheme, so nothing is opened.
            }
        }
    }

    /**
     * Shows the link inside the app in a FragWebform placed in the homeFragment container, with an
     * empty title; null or empty links do nothing.
     */
    public static void internalLink(ActivityNavigationBase act, String link)
    {
        // Handle internal Native App link...
        if (link != null && !link.isEmpty())
        {
            Bundle args = new Bundle();
            args.putString("CONTENT_TITLE", "");
            args.putString("CONTENT_URL", link);
            act.showScreen(FragWebform.class, R.id.homeFragment, args);
        }
    }
}
