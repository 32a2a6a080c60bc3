/*
 * Holds six social-media links fetched from the "CUP" API area and caches them in the local
 * database. A response fills only the links present in its "data" object. A background thread then
 * inserts this object through SocialMediaDao, and SocialMediaDao_Impl rebuilds stored rows with
 * the eight-argument constructor. Request headers carry a bearer token, an API version and the
 * device language.
 */
package com.alsaro.mobile.datamanagement.socialmedia;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SocialMedia extends DataModelRoom {

    private String _facebookLink;

    private String _twitterLink;

    private String _youtubeLink;

    private String _linkedinLink;

    private String _instagramLink;

    private String _googleplusLink;



    /**
     * Starts with every link null; populateData fills in whatever the response provides.
     */
    public SocialMedia() {
    }

    /**
     * SocialMediaDao_Impl calls this when reading a row back, passing the loaded date already
     * converted from its stored string.
     */
    public SocialMedia(int id, Date loadedOnDate, String facebookLink, String twitterLink, String youtubeLink, String linkedinLink, String instagramLink, String googleplusLink) {
        super(id, loadedOnDate);
        _facebookLink = facebookLink;
        _twitterLink = twitterLink;
        _youtubeLink = youtubeLink;
        _linkedinLink = linkedinLink;
        _instagramLink = instagramLink;
        _googleplusLink = googleplusLink;
    }

    @Override
    protected String apiArea() {
        return "CUP";
    }

    @Override
    protected String apiContext(@NonNull Context applicationContext) {
        return "GET social";
    }

    @Override
    protected String apiUrl(@NonNull FragmentActivity activity, Bundle args) {
        // Fills the url_format resource with the domain, subdomain, prepend path and social path,
        // in that order, so the format needs four matching placeholders.
        return String.format(activity.getString(R.string.url_format), activity.getString(R.string.domain), activity.getString(R.string.domain_subdomain), activity.getString(R.string.cuplink_prepend), activity.getString(R.string.social_url));
    }

    public String getFacebookLink() {
        return _facebookLink;
    }

    public String getGoogleplusLink() {
        return _googleplusLink;
    }

    public String getInstagramLink() {
        return _instagramLink;
    }

    public String getLinkedinLink() {
        return _linkedinLink;
    }

    public String getTwitterLink() {
        return _twitterLink;
    }

    public String getYoutubeLink() {
        return _youtubeLink;
    }

    @Override
    protected void populateData(@NonNull JSONObject jsonObject) throws Exception {
        super.populateData(jsonObject);

        // A missing "data" object throws. A missing key inside it leaves that link as it was,
        // which is null on a fresh object.
        JSONObject data = jsonObject.getJSONObject("data");
        if(data.has("facebook")) {
            _facebookLink = data.getString("facebook");
        }
        if(data.has("twitter")) {
            _twitterLink = data.getString("twitter");
        }
        if(data.has("youtube")) {
            _youtubeLink = data.getString("youtube");
        }
        if(data.has("linkedin")) {
            _linkedinLink = data.getString("linkedin");
        }
        if(data.has("instagram")) {
            _instagramLink = data.getString("instagram");
        }
        if(data.has("googleplus")) {
            _googleplusLink = data.getString("googleplus");
        }



        // The insert runs on a new thread so the database write does not block the caller. This
        // method returns before the row is saved, so a read made straight afterwards can still see
        // the previous row. The thread reads this object's fields at bind time.
        Thread thread1 = new Thread(() -> {

            PrimaryDatabase db = (PrimaryDatabase)DatabaseAccess.getInstance().getDatabase();
            db.socialMediaDao().insertSocialMedia(this);
        });
        thread1.start();
    }

    @NonNull
    @Override
    protected Map<String, String> volleyHeaders(@NonNull FragmentActivity activity) {
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Bearer " + activity.getString(R.string.api_token));
        headers.put("CUPublisher-API-Version", activity.getString(R.string.api_version));
        // Sends only the language code of the default locale, such as "en" for an English locale,
        // not the region.
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }
}
